// Stand-in for the MDID (device id) SDK's listener type.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}

// Stand-in for the MDID (device id) SDK's id supplier type.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

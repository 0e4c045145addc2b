#!/usr/bin/env bash
# Makes the self-signed certificate of the stand-in game server (stubs/java/lygame/StubServer.java)
# for gateway.example and miniapp.example, and a trust store that trusts it. $1 = output folder.
set -e
out="$1"
mkdir -p "$out"
[ -f "$out/truststore.jks" ] && exit 0
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=gateway.example" \
    -ext "SAN=dns:gateway.example,dns:miniapp.example" -keystore "$out/server.jks" -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$out/server.jks" -storepass changeit -file "$out/stub.cer"
keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/truststore.jks" -storepass changeit

#!/usr/bin/env bash
# The start command's host part (README: mvn -q test-compile exec:exec@start): starts the stand-in
# game server, then the app under Robolectric (lygame.Launcher), then stops the server.
# $1 = the JVM options of the test configuration (pom.xml's run.argLine).
cd "$(dirname "$0")/.."
cp="target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/test-classpath.txt)"
java -cp target/classes lygame.StubServer target/server/server.jks &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
java $1 -Dlygame.property.AliyunDevice_appKey=stub-app-key -cp "$cp" lygame.Launcher

#!/bin/bash
# Starts the stand-in for the app's web service (stubs/server/StubServer.java) on 127.0.0.1:443 in its own JVM.
# Makes in target/stub-server: classes, keystore.p12 (one certificate for every placeholder host), truststore.p12
# (password changeit), hosts (for -Djdk.net.hosts.file), pid, server.log.   Usage: bash stubs/server/run.sh [stop|--while-parent]
# --while-parent (Maven's test run): the server stops when the calling process ends.
set -e
cd "$(dirname "$0")/../.."
D=target/stub-server
PORT=${STUB_PORT:-443}

stop() {
    if [ -f $D/pid ] && kill -0 "$(cat $D/pid)" 2>/dev/null; then
        kill "$(cat $D/pid)"
        for i in $(seq 50); do kill -0 "$(cat $D/pid)" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f $D/pid
}
if [ "$1" = stop ]; then stop; exit 0; fi

rm -rf $D/classes && mkdir -p $D/classes
javac -nowarn -d $D/classes stubs/server/StubServer.java 2>&1 | grep -v '^Note:' || true
[ -f $D/classes/StubServer.class ] || { echo "stub server build failed" >&2; exit 1; }

# Every placeholder host the app's sources name, plus localhost.
NAMES=$( (grep -rhoE '[a-z0-9][a-z0-9.-]*\.example' src/main/java; echo localhost) | sort -u)
printf '127.0.0.1 %s\n' $NAMES > $D/hosts.new
if ! cmp -s $D/hosts.new $D/hosts || [ ! -f $D/keystore.p12 ] || [ ! -f $D/truststore.p12 ]; then
    rm -f $D/keystore.p12 $D/truststore.p12 $D/stub.crt
    SAN="$(printf 'dns:%s,' $NAMES)ip:127.0.0.1"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=selnetor stub server" \
        -ext "SAN=$SAN" -keystore $D/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias stub -keystore $D/keystore.p12 -storepass changeit -file $D/stub.crt >/dev/null 2>&1
    keytool -importcert -noprompt -alias stub -file $D/stub.crt -keystore $D/truststore.p12 -storetype PKCS12 \
        -storepass changeit >/dev/null 2>&1
fi
mv $D/hosts.new $D/hosts

stop
nohup java -cp $D/classes StubServer stubs/server/seed.json $D/keystore.p12 $PORT changeit \
    stubs/server/selnetor_private_key.b64 < /dev/null > $D/server.log 2>&1 &
echo $! > $D/pid
for i in $(seq 100); do
    kill -0 "$(cat $D/pid)" 2>/dev/null || break
    if grep -q 'listening' $D/server.log && (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
        echo "stub server up on 127.0.0.1:$PORT (pid $(cat $D/pid))"
        if [ "$1" = --while-parent ]; then
            nohup bash -c "while kill -0 $PPID; do sleep 1; done; kill $(cat $D/pid)" < /dev/null > /dev/null 2>&1 &
        fi
        exit 0
    fi
    sleep 0.2
done
echo "stub server did not start; see $D/server.log" >&2
cat $D/server.log >&2
exit 1

#!/bin/bash
# Runs CMD with the app's REST backend stand-in (stubs/server/server.py) and an MQTT broker
# (Debian's mosquitto on 127.0.0.1:1883) up, for local runs and tests; stops what it started and
# exits with CMD's status. Usage: stubs/run.sh CMD...
# Exports STUB_PORT (default 8090) and STUB_LOG (the server's stdout: captcha and SMS codes, pushes).
[ $# -gt 0 ] || { echo "usage: $0 CMD..." >&2; exit 2; }
HERE=$(cd "$(dirname "$0")" && pwd)
export STUB_PORT="${STUB_PORT:-8090}"
TMP=$(mktemp -d)
export STUB_LOG="${STUB_LOG:-$TMP/server.log}"
MQ_PID= SRV_PID=

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

stop() {
	[ -n "$SRV_PID" ] && kill "$SRV_PID" 2>/dev/null
	[ -n "$MQ_PID" ] && kill "$MQ_PID" 2>/dev/null
	wait 2>/dev/null
	rm -rf "$TMP"
	MQ_PID= SRV_PID=
}
trap stop EXIT
trap 'exit 130' INT TERM

if ! up 1883; then
	printf 'listener 1883 127.0.0.1\nallow_anonymous true\npersistence false\n' > "$TMP/mosquitto.conf"
	mosquitto -c "$TMP/mosquitto.conf" > "$TMP/mosquitto.log" 2>&1 &
	MQ_PID=$!
fi
python3 "$HERE/server/server.py" > "$STUB_LOG" 2>&1 &
SRV_PID=$!

i=0
until up 1883 && grep -q "listening" "$STUB_LOG" 2>/dev/null; do
	i=$((i + 1))
	if [ $i -gt 100 ] || ! kill -0 "$SRV_PID" 2>/dev/null; then
		echo "run.sh: broker or server did not start" >&2
		cat "$TMP/mosquitto.log" "$STUB_LOG" >&2 2>/dev/null
		exit 1
	fi
	sleep 0.1
done

"$@"
rc=$?
stop
trap - EXIT
exit $rc


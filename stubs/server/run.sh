#!/usr/bin/env bash
# Stand-in forum servers (stubs/server): one command to prepare and start them.
#   bash stubs/server/run.sh               run in the foreground (Ctrl-C stops it)
#   bash stubs/server/run.sh --background  start, wait until it answers, return (pid in target/stub-server/pid)
#   bash stubs/server/run.sh --stop        stop the one started with --background
#   bash stubs/server/run.sh --prepare     only make the files below and compile; start nothing
# If 127.0.0.1:8080 already answers, it does nothing. It creates, if missing, under target/stub-server/:
#   server.p12       self-signed key + certificate (SANs: the fixed https hosts the code names)
#   truststore.jks   a trust store holding that certificate (password changeit), for the test JVM
#   hosts            a hosts file (for -Djdk.net.hosts.file) mapping those names, TimeUtils' NTP and
#                    HTTP time hosts, localhost and this machine's name to 127.0.0.1
# then compiles stubs/server/src with javac into target/stub-server/classes and runs standin.Main:
# HTTP 127.0.0.1:8080 (forum API/server/root/image host), HTTPS 127.0.0.1:443, NTP UDP 127.0.0.1:123.
# Environment: STANDIN_COOLDOWN_SECONDS (posting cool-down, default 3), STANDIN_VERSION_CODE
# (overrides the seed's update versionCode).
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)"
cd "$ROOT"
OUT=target/stub-server
PIDFILE="$OUT/pid"
LOG="$OUT/server.log"
TIMEUTILS=src/main/java/com/telvilor/utils/TimeUtils.java
mkdir -p "$OUT"

answering() {
    local reply=""
    exec 3<>/dev/tcp/127.0.0.1/8080 || return 1
    printf 'GET /__health HTTP/1.0\r\nHost: 127.0.0.1:8080\r\n\r\n' >&3
    IFS= read -r -t 3 reply <&3 || true
    exec 3<&- 3>&-
    [[ "$reply" == HTTP/*" 200"* ]]
}

if [[ "${1:-}" == "--stop" ]]; then
    if [[ -f "$PIDFILE" ]]; then
        pid="$(cat "$PIDFILE")"
        if [[ -r "/proc/$pid/cmdline" ]] && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q 'standin.Main'; then
            kill "$pid"
            echo "stand-in server $pid stopped"
        fi
        rm -f "$PIDFILE"
    fi
    exit 0
fi

if [[ "${1:-}" != "--prepare" ]] && answering 2>/dev/null; then
    echo "stand-in server already answers on 127.0.0.1:8080"
    exit 0
fi

# Fixed https hosts the code names, plus TimeUtils' HTTP time hosts (IP literals left out).
HTTPS_HOSTS=(landao.example updates.example app.example taobao.com apple.com jd.com baidu.com)
NTP_HOSTS=(ntp.aliyun.com cn.pool.ntp.org ntp.tencent.com time.apple.com time.cloudflare.com time.windows.com pool.ntp.org)
if [[ -f "$TIMEUTILS" ]]; then
    mapfile -t read_ntp < <(sed -n '/NTP_HOSTS = {/,/};/p' "$TIMEUTILS" | grep -o '"[^"]*"' | tr -d '"')
    mapfile -t read_http < <(sed -n '/FETCH_TIME_URLS = {/,/};/p' "$TIMEUTILS" | grep -o '"https\?://[^"/]*' \
        | sed 's#"https\?://##' | grep -v '^[0-9.]*$' || true)
    [[ ${#read_ntp[@]} -gt 0 ]] && NTP_HOSTS=("${read_ntp[@]}")
    for h in "${read_http[@]}"; do
        [[ " ${HTTPS_HOSTS[*]} " == *" $h "* ]] || HTTPS_HOSTS+=("$h")
    done
fi

if [[ ! -f "$OUT/server.p12" || ! -f "$OUT/truststore.jks" ]]; then
    rm -f "$OUT/server.p12" "$OUT/truststore.jks" "$OUT/server.crt"
    san="$(printf 'dns:%s,' "${HTTPS_HOSTS[@]}")ip:127.0.0.1"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stand-in forum servers" -ext "SAN=$san" \
        -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
    keytool -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.crt" >/dev/null
    keytool -importcert -noprompt -alias standin -file "$OUT/server.crt" \
        -keystore "$OUT/truststore.jks" -storetype PKCS12 -storepass changeit >/dev/null
fi

if [[ ! -f "$OUT/hosts" ]]; then
    {
        echo "# stand-in servers (stubs/server/run.sh): for -Djdk.net.hosts.file"
        echo "127.0.0.1 localhost $(hostname 2>/dev/null || true)"
        echo "127.0.0.1 ${HTTPS_HOSTS[*]}"
        echo "127.0.0.1 ${NTP_HOSTS[*]}"
    } > "$OUT/hosts.tmp"
    mv "$OUT/hosts.tmp" "$OUT/hosts"
fi

STAMP="$OUT/classes/.built"
if [[ ! -f "$STAMP" ]] || [[ -n "$(find stubs/server/src -name '*.java' -newer "$STAMP")" ]]; then
    rm -rf "$OUT/classes"
    mkdir -p "$OUT/classes"
    javac --release 17 -encoding UTF-8 -d "$OUT/classes" $(find stubs/server/src -name '*.java')
    touch "$STAMP"
fi

if [[ "${1:-}" == "--prepare" ]]; then
    echo "stand-in server prepared in $OUT"
    exit 0
fi

JAVA_ARGS=(-Dfile.encoding=UTF-8
    -Dstandin.seed=stubs/server/seed.json
    -Dstandin.keystore="$OUT/server.p12"
    -Dstandin.cooldownSeconds="${STANDIN_COOLDOWN_SECONDS:-3}")
if [[ -n "${STANDIN_VERSION_CODE:-}" ]]; then
    JAVA_ARGS+=(-Dstandin.versionCode="$STANDIN_VERSION_CODE")
fi

if [[ "${1:-}" != "--background" ]]; then
    echo $$ > "$PIDFILE"
    exec java "${JAVA_ARGS[@]}" -cp "$OUT/classes" standin.Main
fi

launcher=()
command -v setsid >/dev/null && launcher=(setsid)
"${launcher[@]}" nohup java "${JAVA_ARGS[@]}" -cp "$OUT/classes" standin.Main >>"$LOG" 2>&1 </dev/null &
pid=$!
echo "$pid" > "$PIDFILE"
for _ in $(seq 1 150); do
    if answering 2>/dev/null; then
        echo "stand-in server $pid answers on 127.0.0.1:8080 (https 443, ntp 123); log $LOG"
        exit 0
    fi
    if ! kill -0 "$pid" 2>/dev/null; then
        echo "stand-in server failed to start; last lines of $LOG:" >&2
        tail -n 20 "$LOG" >&2
        rm -f "$PIDFILE"
        exit 1
    fi
    sleep 0.2
done
echo "stand-in server did not answer within 30 s; see $LOG" >&2
exit 1

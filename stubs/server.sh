#!/usr/bin/env bash
# Stand-in for the two servers the app names (www.iptv-updates.example, www.iptv-lists.example): a static HTTP
# server on port 80 of this machine serving stubs/www, which stubs/hosts points both names at.
# Usage: stubs/server.sh COMMAND... runs COMMAND while the server is up.
cd "$(dirname "$0")/.." || exit 1
python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/www >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 50); do
	python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null && break
	sleep 0.1
done
"$@"

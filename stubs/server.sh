#!/usr/bin/env bash
# Stand-in for the two servers the app names (www.iptv-updates.example, www.iptv-lists.example): a static HTTP
# server on port 80 of this machine serving stubs/www, which stubs/hosts points both names at, and the same
# over HTTPS on port 443 with a certificate made here for both names (stubs/tls, which the JVM is given as
# its trust store).
# Usage: stubs/server.sh COMMAND... runs COMMAND while the server is up.
cd "$(dirname "$0")/.." || exit 1
if [ ! -f stubs/tls/trust.p12 ]; then
	mkdir -p stubs/tls
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=www.iptv-updates.example \
		-addext "subjectAltName=DNS:www.iptv-updates.example,DNS:www.iptv-lists.example" \
		-keyout stubs/tls/key.pem -out stubs/tls/cert.pem 2>/dev/null
	keytool -importcert -noprompt -alias stub -file stubs/tls/cert.pem -keystore stubs/tls/trust.p12 \
		-storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/www >/dev/null 2>&1 &
http=$!
python3 - >/dev/null 2>&1 <<'PY' &
import functools, http.server, ssl
server = http.server.ThreadingHTTPServer(('127.0.0.1', 443), functools.partial(http.server.SimpleHTTPRequestHandler, directory='stubs/www'))
tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
tls.load_cert_chain('stubs/tls/cert.pem', 'stubs/tls/key.pem')
server.socket = tls.wrap_socket(server.socket, server_side=True)
server.serve_forever()
PY
https=$!
trap 'kill $http $https 2>/dev/null' EXIT
for port in 80 443; do
	for i in $(seq 50); do
		python3 -c "import socket; socket.create_connection(('127.0.0.1', $port), 1)" 2>/dev/null && break
		sleep 0.1
	done
done
"$@"

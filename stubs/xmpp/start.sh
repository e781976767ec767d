#!/bin/bash
# Stand-in for the app's chat server: starts Debian's prosody (package "prosody") in the background with
# prosody.cfg.lua beside this script (domain chat.example on 127.0.0.1:15222, data in /tmp/ckj-xmpp) unless
# something already answers there, then registers the chat test accounts: the "xmppUsers" of
# stubs/cms/data/cms-chat.json (the members' own accounts are made by the CMS stand-in's userRegister).
# It offers STARTTLS with a self-signed certificate for chat.example, made once in /tmp/ckj-xmpp; the test JVM
# trusts it through /tmp/ckj-xmpp/truststore.p12 (password "changeit", see pom.xml's surefire argLine).
set -e
cd "$(dirname "$0")"
cfg="$PWD/prosody.cfg.lua"
up() { (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null; }
mkdir -p /tmp/ckj-xmpp/data
if [ ! -f /tmp/ckj-xmpp/truststore.p12 ]; then
  openssl req -x509 -newkey ec -pkeyopt ec_paramgen_curve:P-256 -nodes -days 3650 -subj /CN=chat.example -addext subjectAltName=DNS:chat.example \
    -keyout /tmp/ckj-xmpp/chat.example.key -out /tmp/ckj-xmpp/chat.example.crt
  keytool -importcert -noprompt -alias chat.example -file /tmp/ckj-xmpp/chat.example.crt \
    -keystore /tmp/ckj-xmpp/truststore.p12 -storetype PKCS12 -storepass changeit
fi
if ! up; then
  nohup prosody --config "$cfg" >/tmp/ckj-xmpp/stdout.log 2>&1 &
  for i in $(seq 50); do up && break; sleep 0.2; done
  up || { echo "prosody did not start, see /tmp/ckj-xmpp/prosody.log" >&2; exit 1; }
fi
python3 -c 'import json,sys; [print(u["userJIDUserName"], u["userJIDPassword"]) for u in json.load(open(sys.argv[1]))["xmppUsers"]]' \
  ../cms/data/cms-chat.json | while read -r name pass; do
  prosodyctl --config "$cfg" register "$name" chat.example "$pass"
done

#!/bin/bash
# Stand-in for the app's chat server: starts Debian's prosody (package "prosody") in the background with
# prosody.cfg.lua beside this script (domain chat.example on 127.0.0.1:15222, data in /tmp/ckj-xmpp) unless
# something already answers there, then registers the chat test accounts: the "xmppUsers" of
# stubs/cms/data/cms-chat.json (the members' own accounts are made by the CMS stand-in's userRegister).
set -e
cd "$(dirname "$0")"
cfg="$PWD/prosody.cfg.lua"
up() { (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null; }
mkdir -p /tmp/ckj-xmpp/data
if ! up; then
  nohup prosody --config "$cfg" >/tmp/ckj-xmpp/stdout.log 2>&1 &
  for i in $(seq 50); do up && break; sleep 0.2; done
  up || { echo "prosody did not start, see /tmp/ckj-xmpp/prosody.log" >&2; exit 1; }
fi
python3 -c 'import json,sys; [print(u["userJIDUserName"], u["userJIDPassword"]) for u in json.load(open(sys.argv[1]))["xmppUsers"]]' \
  ../cms/data/cms-chat.json | while read -r name pass; do
  prosodyctl --config "$cfg" register "$name" chat.example "$pass"
done

#!/usr/bin/env python3
"""Stand-in for the recharge service, which can't be had here: answers the app's three calls on loopback
from the users and recharges in stubs/data.json. Run: python3 stubs/server.py [port]"""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qs

DATA = json.loads((Path(__file__).parent / "data.json").read_text())
logins = {}  # login_key -> user


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if self.path in ("/android/login.aspx", "/api/v1/login/"):
            post = json.loads(body or "{}")
            user = next((u for u in DATA["users"]
                         if u["username"] == post.get("username") and u["password"] == post.get("password")), None)
            if user is None:
                return self.answer(200, {"status": "Failed", "message": "Wrong user name or password"})
            answer = {"status": "Success", "message": "Welcome " + user["MemberName"]}
            if self.path == "/android/login.aspx":
                answer["login_key"] = secrets.token_hex(16)
                logins[answer["login_key"]] = user
                answer.update({k: user[k] for k in ("user_type", "MemberName", "MemberID")})
            return self.answer(200, answer)
        if self.path == "/web-services/mobile-url-go-new/recharge-list":
            user = logins.get(parse_qs(body).get("login_key", [""])[0])
            if user is None:
                return self.answer(401, {"status": "Failed", "message": "Unknown login_key"})
            return self.answer(200, [r for r in DATA["recharges"] if r["member"] == user["MemberID"]])
        self.send_error(404)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()

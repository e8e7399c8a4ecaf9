#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here.

A small working replacement: it keeps accounts and the mail it would send in memory, seeded from
seed.json beside it, and answers the app's HTTP calls on a loopback port.
Usage: python3 stubs/backend.py [port]   (default 8765, the port of res/values/config.xml)
POST handlers take the JSON body, GET and DELETE handlers the query parameters; all get the
headers. GET /streams/<channel or episode> serves its audio: a short generated tone.
GET /outbox lists the mail sent so far, for a tester to read.
"""
import base64
import binascii
import datetime
import io
import json
import math
import wave
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))

with open(os.path.join(HERE, "seed.json")) as f:
    SEED = json.load(f)

accounts = {a["email"].lower(): dict(a) for a in SEED["accounts"]}
outbox = []
sessions = {}
# (provider, social user id) -> the email of the account it signs in to
social_links = {(l["provider"], l["uid"]): l["email"] for l in SEED.get("social_links", [])}
channels = {c["id"]: c for c in SEED.get("channels", [])}
shows = {s["id"]: s for s in SEED.get("shows", [])}
follows = {}  # account email -> ids of the shows it follows


def week_of_events(now):
    """The seed's week of events, laid out from the day the replacement starts."""
    today = now.replace(hour=0, minute=0, second=0, microsecond=0)
    events = []
    for number, e in enumerate(SEED.get("week", {}).get("events", [])):
        if "offset_hours" in e:
            # later today, ending by midnight at the latest
            start = min(now.replace(minute=0, second=0, microsecond=0) + datetime.timedelta(hours=e["offset_hours"]),
                        today + datetime.timedelta(days=1, minutes=-e["minutes"]))
        else:
            start = today + datetime.timedelta(days=e["day"], hours=e["hour"])
        events.append({"id": f"event-{number}", "show": e["show"], "start": start,
                       "end": start + datetime.timedelta(minutes=e["minutes"])})
    return sorted(events, key=lambda e: e["start"])


started = datetime.datetime.now().astimezone()
events = week_of_events(started)
episodes = SEED.get("episodes", [])


def new_session(account):
    token = secrets.token_hex(16)
    sessions[token] = account["email"]
    return {"token": token, "email": account["email"], "name": account.get("name", "")}


def password_account(body):
    """The account that the body's email and password prove, and None; or None and the error answer."""
    account = accounts.get(str(body.get("email", "")).strip().lower())
    if account is None:
        return None, (404, {"error": "No account is registered with this email address."})
    if account.get("password") != body.get("password"):
        return None, (401, {"error": "The password is not correct."})
    return account, None


def login(body, headers):
    account, error = password_account(body)
    return error or (200, new_session(account))


def password_reset(body, headers):
    email = str(body.get("email", "")).strip().lower()
    if email not in accounts:
        return 404, {"error": "No account is registered with this email address."}
    outbox.append({"to": email, "subject": "Reset your password"})
    return 200, {"status": "sent"}


def signup(body, headers):
    email = str(body.get("email", "")).strip().lower()
    if "@" not in email or not body.get("password"):
        return 400, {"error": "An email address and a password are needed."}
    if email in accounts:
        return 409, {"error": "An account already exists with this email address."}
    accounts[email] = {"email": email, "password": body["password"], "name": email.split("@")[0]}
    return 200, new_session(accounts[email])


def account_exists(query, headers):
    return 200, {"exists": query.get("email", "").strip().lower() in accounts}


def member(headers):
    """The account of the session the request's bearer token names, or None."""
    token = (headers.get("Authorization") or "").removeprefix("Bearer ")
    return accounts.get(sessions.get(token))


def profile(query, headers):
    account = member(headers)
    if account is None:
        return 401, {"error": "Please log in again."}
    return 200, {"email": account["email"], "name": account.get("name", ""), "premium": False}


def decode_token(token):
    """The identity a Firebase ID token of the sign-in stand-ins carries (base64url JSON)."""
    try:
        identity = json.loads(base64.urlsafe_b64decode(token + "=" * (-len(token) % 4)))
    except (ValueError, binascii.Error):
        return None
    return identity if isinstance(identity, dict) and identity.get("uid") else None


def social_login(body, headers):
    identity = social_identity(body)
    if identity is None:
        return 401, {"error": "The sign-in could not be verified."}
    link = (identity["provider"], identity["uid"])
    if link in social_links:
        return 200, {"status": "ok", "session": new_session(accounts[social_links[link]])}
    email = str(identity.get("email", "")).strip().lower()
    name = identity.get("name", "")
    if not email:
        return 200, {"status": "add_email", "name": name}
    if email in accounts:
        return 200, {"status": "confirm_password", "email": email, "name": name}
    accounts[email] = {"email": email, "name": name}
    social_links[link] = email
    return 200, {"status": "ok", "session": new_session(accounts[email])}


def social_identity(body):
    """The identity of a social sign-in request, or None when its token does not check out."""
    identity = decode_token(str(body.get("token", "")))
    return identity if identity and identity.get("provider") == body.get("provider") else None


def social_add_email(body, headers):
    identity = social_identity(body)
    if identity is None:
        return 401, {"error": "The sign-in could not be verified."}
    email = str(body.get("email", "")).strip().lower()
    if "@" not in email:
        return 400, {"error": "Enter a valid email address."}
    if email in accounts:
        return 409, {"error": "An account already exists with this email address."}
    accounts[email] = {"email": email, "name": identity.get("name", "")}
    social_links[(identity["provider"], identity["uid"])] = email
    return 200, {"status": "ok"}


def social_link(body, headers):
    identity = social_identity(body)
    if identity is None:
        return 401, {"error": "The sign-in could not be verified."}
    account, error = password_account(body)
    if error:
        return error
    social_links[(identity["provider"], identity["uid"])] = account["email"]
    return 200, new_session(account)


def stream_url(slug, headers):
    """Where GET /streams/ serves the channel's or episode's audio, on the host the app called."""
    return f"http://{headers.get('Host') or '127.0.0.1'}/streams/{slug}"


def channel_json(channel, headers):
    return {"id": channel["id"], "name": channel["name"], "slug": channel["slug"],
            "streamUrl": stream_url(channel["slug"], headers)}


def current_track(query, headers):
    """What a channel plays now: its tracks take turns, three minutes each."""
    channel = channels.get(query.get("channelId"))
    if channel is None:
        return 404, {"error": "There is no such channel."}
    tracks = channel.get("tracks", [])
    if not tracks:
        return 404, {"error": "Nothing is playing on this channel."}
    number = int(datetime.datetime.now().timestamp() // 180)
    track = tracks[number % len(tracks)]
    return 200, {"id": f"{channel['id']}-{number}", "title": track["title"], "artist": track["artist"]}


def show_json(show, headers):
    return {"id": show["id"], "slug": show["slug"], "title": show["title"], "artists": show["artists"],
            "premium": show.get("premium", False), "imageUrl": show.get("imageUrl"),
            "channel": channel_json(channels[show["channel"]], headers)}


def event_json(event, headers):
    show = shows[event["show"]]
    return {"id": event["id"], "start": event["start"].isoformat(), "end": event["end"].isoformat(),
            "link": f"https://www.obrezo.com/shows/{show['slug']}", "show": show_json(show, headers)}


def list_events(query, headers):
    try:
        since = datetime.datetime.fromisoformat(query.get("from", ""))
    except ValueError:
        return 400, {"error": "from must be an ISO date and time."}
    if since.tzinfo is None:
        since = since.astimezone()
    return 200, [event_json(e, headers) for e in events if e["end"] > since]


def get_show(query, headers):
    show = shows.get(query.get("id")) or next((s for s in shows.values() if s["slug"] == query.get("slug")), None)
    if show is None:
        return 404, {"error": "There is no such show."}
    return 200, show_json(show, headers)


def show_episodes(query, headers):
    if query.get("showId") not in shows:
        return 404, {"error": "There is no such show."}
    return 200, [{"id": e["id"], "slug": e["slug"], "title": e["title"], "artist": e["artist"],
                  "audioUrl": stream_url(e["slug"], headers), "durationSeconds": e["minutes"] * 60,
                  "published": (started - datetime.timedelta(days=e["days_ago"])).isoformat(),
                  "premium": shows[e["show"]].get("premium", False)}
                 for e in episodes if e["show"] == query["showId"]]


def list_channels(query, headers):
    return 200, [channel_json(c, headers) for c in channels.values()]


def followed(query, headers):
    account = member(headers)
    if account is None:
        return 401, {"error": "Please log in to follow shows."}
    return 200, [show_json(shows[i], headers) for i in sorted(follows.get(account["email"], ()))]


def follow(body, headers):
    account = member(headers)
    if account is None:
        return 401, {"error": "Please log in to follow shows."}
    if body.get("showId") not in shows:
        return 404, {"error": "There is no such show."}
    follows.setdefault(account["email"], set()).add(body["showId"])
    return followed({}, headers)


def unfollow(query, headers):
    account = member(headers)
    if account is None:
        return 401, {"error": "Please log in to follow shows."}
    follows.get(account["email"], set()).discard(query.get("showId"))
    return followed({}, headers)


def stream(slug):
    """A channel's stream: a few seconds of a tone, as WAV."""
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(8000)
        pitch = 330 + 110 * (sum(map(ord, slug)) % 4)
        w.writeframes(b"".join(int(8000 * math.sin(2 * math.pi * pitch * i / 8000)).to_bytes(2, "little", signed=True)
                               for i in range(8000 * 3)))
    return out.getvalue()


ROUTES = {
    ("POST", "/password/reset"): password_reset,
    ("POST", "/login"): login,
    ("POST", "/signup"): signup,
    ("POST", "/social/login"): social_login,
    ("POST", "/social/add-email"): social_add_email,
    ("POST", "/social/link"): social_link,
    ("GET", "/accounts/exists"): account_exists,
    ("GET", "/profile"): profile,
    ("GET", "/events"): list_events,
    ("GET", "/channels"): list_channels,
    ("GET", "/channels/current"): current_track,
    ("GET", "/shows"): get_show,
    ("GET", "/shows/episodes"): show_episodes,
    ("GET", "/follows"): followed,
    ("POST", "/follows"): follow,
    ("DELETE", "/follows"): unfollow,
    ("GET", "/outbox"): lambda query, headers: (200, outbox),
}


class Handler(BaseHTTPRequestHandler):
    def handle_method(self, method):
        path, _, query = self.path.partition("?")
        if method == "GET" and path.startswith("/streams/"):
            data = stream(path.removeprefix("/streams/"))
            self.send_response(200)
            self.send_header("Content-Type", "audio/wav")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)
            return
        route = ROUTES.get((method, path))
        length = int(self.headers.get("Content-Length") or 0)
        try:
            # a POST's JSON body, or a GET's query parameters
            body = json.loads(self.rfile.read(length) or b"{}") if method == "POST" else \
                {k: v[0] for k, v in parse_qs(query).items()}
        except ValueError:
            body = None
        if route is None:
            status, answer = 404, {"error": "Not found"}
        elif not isinstance(body, dict):
            status, answer = 400, {"error": "The request is not valid JSON."}
        else:
            status, answer = route(body, self.headers)
        data = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")

    def do_DELETE(self):
        self.handle_method("DELETE")

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"backend replacement on http://127.0.0.1:{port}/", flush=True)
    server.serve_forever()

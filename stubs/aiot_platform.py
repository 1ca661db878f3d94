"""Stand-in for the IoT platform, not the platform: its security service (under /iotsec) and
device management platform (at the root), serving a JSON data file's tables from memory.
Run: python3 stubs/aiot_platform.py PORT DATA_FILE (PORT 0 takes a free port); prints the port first."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = json.load(open(sys.argv[2], encoding="utf-8"))
PAGED = {"/dmp/terminal/findTerminalProductList": "product", "/dmp/terminal/findTerminal": "terminal",
         "/dmp/terminalEvent/findTerminalEventParseForPage": "event"}


def match(table, fields):
    return [r for r in DATA[table] if all(str(r.get(k)) == str(v) for k, v in fields.items() if v not in (None, ""))]


def paged(table, fields, number, size):
    found = match(table, fields)
    return found[(int(number) - 1) * int(size):int(number) * int(size)], len(found)


def lookup(table, key, value):
    for record in DATA[table]:
        if str(record.get(key)) == str(value):
            return record
    raise LookupError(404, "%s %s 不存在" % (table, value))


def security(path, query, body, user):
    parts = path.split("/")
    if path == "/iotsec/user/getUserByLogin":
        return lookup("user", "id", user)
    if path == "/iotsec/user/sec/getUserMenuInfo":
        return match("menu", {"userId": user})
    if parts[-1] == "listPage":
        records, total = paged(parts[2], query, query.pop("page"), query.pop("size"))
        return {"total": total, "records": records}
    if parts[3] == "info":
        return lookup(parts[2], "id", parts[4])
    if path == "/iotsec/organize/listTree":
        nodes = [dict(r) for r in match("organize", query)]
        for node in nodes:
            node["children"] = [c for c in nodes if str(c.get("parentId")) == str(node["id"])]
        return [n for n in nodes if n.get("parentId") in (None, "")]
    body["id"] = max([int(r["id"]) for r in DATA["organize"]] + [0]) + 1  # /iotsec/organize/addOrganize
    DATA["organize"].append(body)
    return body


def device(path, query, body, user):
    if path in PAGED:
        return paged(PAGED[path], body.get("params") or {}, body["pageNumber"], body["pageSize"])
    if path == "/dmp/terminal/addTerminal":
        DATA["terminal"].append(body)
        return body, None
    if path == "/dmp/terminal/updateTerminalPosition":
        record = lookup("terminal", "resourceId", body.get("resourceId"))
        record.update(longitude=body.get("longitude"), latitude=body.get("latitude"))
        return record, None
    if path == "/dmp/terminal/findResourceSecret":
        return match("secret", {"userId": user}), None
    if path == "/dmp/terminalMessageSpec/findTerminalMessageSpecType":
        return DATA["messageSpec"], None
    if path == "/dmp/terminalMessageSpec/findTerminalMessageEventType":
        return match("eventType", body), None
    return match("specValue", query), None  # /characteristicSpecValue/findSpecValueByCharSpecId


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        path, query = url.path.rstrip("/"), dict(parse_qsl(url.query))
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
        user = DATA["tokens"].get(self.headers.get("accessToken"))
        sec = path.startswith("/iotsec/")
        try:
            if user is None:
                raise LookupError(401, "accessToken无效")
            if sec:
                reply = {"code": 200, "message": "成功", "data": security(path, query, body, user)}
            else:
                result, total = device(path, query, body, user)
                reply = {"resultCode": "0", "resultMsg": "成功", "result": result, "totalResultNumber": total}
        except LookupError as e:
            code, message = e.args
            reply = {"code": code, "message": message} if sec else {"resultCode": "1", "resultMsg": message}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(reply).encode("utf-8"))

    do_GET = do_POST


server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()

"""Rewrites a library's res/values files into the forms Debian's older aapt reads: <id name=".."/>
becomes <item type="id" name=".."/>, an android: attribute loses the format it may not redefine, an
attribute listed twice in one declare-styleable is kept once, and a layout's forward @id reference
becomes @+id."""
import pathlib, re, sys

for path in pathlib.Path(sys.argv[1]).glob("values*/*.xml"):
    text = path.read_text(encoding="utf-8")
    new = re.sub(r"<id name=", '<item type="id" name=', text)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)

    def dedupe(match):
        seen, out = set(), []
        for line in match.group(0).split("\n"):
            name = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if name and name.group(1) in seen:
                continue
            if name:
                seen.add(name.group(1))
            out.append(line)
        return "\n".join(out)

    new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, new, flags=re.S)
    if new != text:
        path.write_text(new, encoding="utf-8")

for path in pathlib.Path(sys.argv[1]).glob("layout*/*.xml"):
    text = path.read_text(encoding="utf-8")
    new = text.replace('"@id/', '"@+id/')
    if new != text:
        path.write_text(new, encoding="utf-8")

#!/usr/bin/env python3
"""Rewrites pom.xml's list of first-commit files that don't compile yet.

Compiles every source (src/main/java and the stubs/ source roots but stubs/server) with javac,
leaves out each file that fails, and repeats until the rest compiles. Each file left out is put
under the group of what it misses. Run it from the project's root after `mvn compile`
(it needs the unpacked AARs and the generated R): python3 tools/excludes.py [--dry]
(--dry prints the list instead of writing it)
"""
import glob, os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java'] + [d.rstrip('/') for d in sorted(glob.glob('stubs/*/')) if not d.startswith('stubs/server')]
# Realm's own generated proxies for its native core: never built (see README).
NEVER = re.compile(r'^src/main/java/io/realm/(\w+RealmProxy|ValidationList)\.java$')
# Groups in order: a file that misses things of several groups goes under the last of them.
GROUPS = [
    (1, 'resources', r'^R$|^R\.|location: class (R|anim|array|color|dimen|drawable|id|integer|layout|menu|raw|string|style|styleable|xml)$'),
    (2, 'Realm', r'^io\.realm|^Realm\w*$|^RealmUtils|^(Table|ColumnType|ImplicitTransaction)$'),
    (3, 'network and server', r'^(BaseResponse|UserInfo|NewsJSONElement|CyrusServerConverter|ServerException|NetworkService|'
        r'FileUploadResponse|CheckPaymentStatusResponse)$|\.services$'),
    (4, 'tools and outside widgets', r'^(Constants|RequestIds|FavoriteTemplate|AppTools|StatUtils|OttoBus|StreamUtils|PhotoTool|'
        r'SMSUtils|ScreenShotTools|MkiosLoader|Social|Complaint|Nominal|ParamItem|ShippingInfoItem|OnActivityResult|SpinnerAdapter|'
        r'\w*DividerItemDecoration|PopupMenu|SwipeRefreshLayout|USSDHelper|Plus|People|GoogleApiClient|ConnectionResult|'
        r'AdWordsConversionReporter|PayPal\w*|CheckoutButton|MessageAPI|WScratchView|CreditCardView)$|'
        r'^com\.(google\.android\.gms|google\.ads|paypal|sec|winsontan520|vinaygaba)|\.(decorator|popupmenu|ussdreceiver)$'),
]
LAST = (5, 'the main screen and the rest')


def rel(path):
    return os.path.relpath(path, '.')


def classpath():
    cp_file = 'target/classpath.txt'
    if not os.path.exists(cp_file):
        subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file], check=True)
    # the AARs' own jars, not target/classes, which may hold classes of files left out
    jars = glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar')
    return ':'.join([open(cp_file).read().strip()] + jars)


def compile_errors(files, cp, out):
    with open(out + '/args', 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '--release', '8', '-Xmaxerrs', '100000', '-d', out + '/classes',
                        '-cp', cp, '@' + out + '/args'], capture_output=True, text=True)
    errors = {}
    for block in re.split(r'\n(?=\S+\.java:\d+: error)', r.stderr):
        m = re.match(r'(\S+\.java):\d+: error: (.*)', block)
        if m:
            sym = re.search(r'symbol:\s+(?:class|variable|method)?\s*(\S+)', block)
            loc = re.search(r'location: (.*)', block)
            pkg = re.search(r'package (\S+) does not exist', m.group(2))
            name = pkg.group(1) if pkg else (sym.group(1) if sym else '')
            errors.setdefault(rel(m.group(1)), set()).add((name, loc.group(1) if loc else ''))
    return errors


def group_of(name, loc, excluded_classes, groups):
    for number, title, pattern in GROUPS:
        if re.search(pattern, name) or (title == 'resources' and re.search(pattern, 'location: ' + loc)):
            return number
    simple = name.split('.')[-1].split('(')[0]
    if simple in excluded_classes:
        return groups.get(excluded_classes[simple], LAST[0])
    return LAST[0]


def main():
    cp = classpath()
    sources = sorted(rel(p) for root in ROOTS for p in glob.glob(root + '/**/*.java', recursive=True))
    generated = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
    excluded = {s for s in sources if NEVER.match(s)}
    groups = {}
    with tempfile.TemporaryDirectory() as out:
        while True:
            errors = compile_errors([s for s in sources if s not in excluded] + generated, cp, out)
            bad = {f: e for f, e in errors.items() if f in sources}
            if not bad:
                if errors:
                    sys.exit('generated sources fail to compile:\n' + '\n'.join(errors))
                break
            classes = {os.path.basename(f)[:-5]: f for f in excluded | set(bad)}
            for f, errs in bad.items():
                groups[f] = max(group_of(n, l, classes, groups) for n, l in errs)
            excluded |= set(bad)
    lines = ['            <!-- never: Realm\'s generated proxies for its native core -->']
    lines += ['            <exclude>%s</exclude>' % f[len('src/main/java/'):] for f in sorted(excluded) if NEVER.match(f)]
    for number, title, _ in GROUPS + [LAST + ('',)]:
        files = sorted(f for f in excluded if groups.get(f) == number)
        if files:
            lines.append('            <!-- %s -->' % title)
            lines += ['            <exclude>%s</exclude>' % re.sub(r'^(src/main/java|stubs/\w+)/', '', f) for f in files]
    if '--dry' in sys.argv:
        print('\n'.join(lines))
        return
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- EXCLUDES -->\n).*?(\s*</excludes>)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom,
                 flags=re.S)
    open('pom.xml', 'w').write(pom)
    built = len(sources) - len(excluded)
    print('%d sources, %d built, %d left out (%d of them for good)'
          % (len(sources), built, len(excluded), sum(1 for s in excluded if NEVER.match(s))))


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""Keeps build/excluded.txt: the first-commit files of src/main/java that are not in the build yet.

  python3 build/excluded.py shrink [LOG]   compile (or read a Maven LOG), move every file that fails, and every file
                                           that uses a class of a file left out, onto the list; repeat until the build
                                           compiles. Used once to start the list, and after a change that breaks files.
  python3 build/excluded.py try PATTERN..  take the files matching the patterns (fnmatch, relative to src/main/java) off
                                           the list, with what they need, then shrink again: what compiles stays in.
  python3 build/excluded.py open PATTERN..  the same as try, without the shrink: compile to see every error of the group.
  python3 build/excluded.py users PATH     the files on the list that use the classes of PATH (what it holds back).

Lines that end in /** are kept for good (library copies; README says why).
"""
import fnmatch, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
LIST = os.path.join(ROOT, 'build', 'excluded.txt')
BUILD_SRC = os.path.join(ROOT, 'target', 'src-build') + '/'
MVN = ['mvn', '-B', '-o', '-q', 'compile']

KT_DECL = re.compile(r'^(?:(?:public|internal|private|protected|open|abstract|sealed|data|enum|annotation|inline|value|'
                     r'inner|expect|actual|const|lateinit|suspend|infix|operator|tailrec|external|fun interface)\s+)*'
                     r'(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?`?(\w+)`?',
                     re.M)
JAVA_DECL = re.compile(r'^(?:(?:public|final|abstract|static|sealed|non-sealed|strictfp)\s+)*'
                       r'(?:class|interface|enum|@interface|record)\s+(\w+)', re.M)
PACKAGE = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMPORT = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?', re.M)
JVMNAME = re.compile(r'@file:JvmName\("(\w+)"\)')


def strip(text):
    text = re.sub(r'/\*.*?\*/', ' ', text, flags=re.S)
    text = re.sub(r'//[^\n]*', ' ', text)
    return re.sub(r'"(?:\\.|[^"\\\n])*"', '""', text)


class Tree:
    def __init__(self):
        self.files = {}
        for d, _, names in os.walk(SRC):
            for n in names:
                if n.endswith(('.java', '.kt')):
                    p = os.path.relpath(os.path.join(d, n), SRC)
                    with open(os.path.join(d, n), encoding='utf-8', errors='replace') as fh:
                        self.files[p] = strip(fh.read())
        self.pkg, self.decl, self.by_fqn, self.by_pkg = {}, {}, {}, {}
        for p, text in self.files.items():
            m = PACKAGE.search(text)
            pkg = m.group(1) if m else ''
            names = set((KT_DECL if p.endswith('.kt') else JAVA_DECL).findall(text))
            names.discard('invoke')  # an operator (`X.invoke()`): a file saying `invoke` does not use it
            if p.endswith('.kt'):
                m = JVMNAME.search(text)
                names.add(m.group(1) if m else os.path.basename(p)[:-3] + 'Kt')
            self.pkg[p], self.decl[p] = pkg, names
            for n in names:
                self.by_fqn.setdefault(pkg + '.' + n, set()).add(p)
                self.by_pkg.setdefault(pkg, {}).setdefault(n, set()).add(p)
        self.uses = {p: self.used_files(p) for p in self.files}

    def used_files(self, p):
        text, pkg, out = self.files[p], self.pkg[p], set()
        tokens = set(re.findall(r'\b[A-Za-z_]\w*\b', text))
        for name, wild in IMPORT.findall(text):
            if wild:
                for n, fs in self.by_pkg.get(name, {}).items():
                    if n in tokens:
                        out |= fs
                continue
            parts = name.split('.')
            for i in range(len(parts), 1, -1):
                fs = self.by_fqn.get('.'.join(parts[:i]))
                if fs:
                    out |= fs
                    break
        for n, fs in self.by_pkg.get(pkg, {}).items():
            if n in tokens:
                out |= fs
        for fq in re.findall(r'\b(?:[a-z]\w*\.){2,}[A-Z]\w*', text):
            out |= self.by_fqn.get(fq, set())
        out.discard(p)
        return out


def read_list():
    with open(LIST) as fh:
        return [l.strip() for l in fh if l.strip()]


def write_list(patterns, files):
    lines = sorted(set(patterns) | set(files))
    with open(LIST, 'w') as fh:
        fh.write('\n'.join(lines) + '\n')


def expand(tree, lines):
    keep = [l for l in lines if l.endswith('/**') or '*' in l]
    files = {p for p in tree.files if any(fnmatch.fnmatch(p, pat) for pat in keep)}
    files |= {l for l in lines if l in tree.files}
    return keep, files


def closure(tree, seed):
    """The seed files and every file that uses one of them, directly or through others."""
    out, todo = set(seed), list(seed)
    users = {}
    for p, used in tree.uses.items():
        for q in used:
            users.setdefault(q, set()).add(p)
    while todo:
        for p in users.get(todo.pop(), ()):
            if p not in out:
                out.add(p)
                todo.append(p)
    return out


def failing(log):
    out = set()
    for m in re.finditer(r'(?:^|\n)\[ERROR\] (?:e: )?(?:file://)?(/[^\s:]+\.(?:kt|java))', log):
        path = m.group(1)
        if path.startswith(BUILD_SRC):
            out.add(path[len(BUILD_SRC):])
    return out


def compile_log():
    run = subprocess.run(MVN, cwd=ROOT, capture_output=True, text=True)
    return run.returncode, run.stdout + run.stderr


def shrink(tree, log=None):
    keep, files = expand(tree, read_list())
    rounds = 0
    while True:
        if log is None:
            code, log = compile_log()
            if code == 0:
                print('compiles; %d files left out' % len(files))
                return
        bad = failing(log) - files
        log = None
        if not bad:
            sys.exit('the build fails outside the listed sources: see mvn -o compile')
        files |= closure(tree, bad)
        write_list(keep, sorted(files - {p for p in files if any(fnmatch.fnmatch(p, k) for k in keep)}))
        rounds += 1
        print('round %d: %d failing, %d left out' % (rounds, len(bad), len(files)))


def main():
    tree = Tree()
    cmd = sys.argv[1] if len(sys.argv) > 1 else 'shrink'
    if cmd == 'shrink':
        log = open(sys.argv[2]).read() if len(sys.argv) > 2 else None
        shrink(tree, log)
    elif cmd in ('try', 'open'):
        keep, files = expand(tree, read_list())
        wanted = {p for p in files if any(fnmatch.fnmatch(p, pat) for pat in sys.argv[2:])}
        need, seen, todo = set(wanted), set(wanted), list(wanted)
        while todo:  # through files in the build too: a new file may use a listed one
            for q in tree.uses[todo.pop()] - seen:
                seen.add(q)
                if any(fnmatch.fnmatch(q, k) for k in keep):
                    continue
                if q in files:
                    need.add(q)
                todo.append(q)
        write_list(keep, sorted(files - need - {p for p in files if any(fnmatch.fnmatch(p, k) for k in keep)}))
        print('trying %d files' % len(need))
        if cmd == 'try':
            shrink(tree)
    elif cmd == 'users':
        keep, files = expand(tree, read_list())
        target = sys.argv[2]
        print('\n'.join(sorted(p for p in files if target in tree.uses[p])))


if __name__ == '__main__':
    main()

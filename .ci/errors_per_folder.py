#!/usr/bin/env python3
"""Counts compiler errors per folder from the all-sources profile's logs (javac and kotlinc).

Usage: errors_per_folder.py <javac.log> <kotlin.log> <project folder>
Folders are grouped as the part issues name them: com/, net/, android/, stubs/ and, under
calnofen/xiaoxiaotu/com/: databinding/, advance/<folder> (advance/ui/<folder> for the screens),
the other folders there, and the top-level files.
"""
import collections
import re
import sys

APP = 'calnofen/xiaoxiaotu/com/'


def group(path, root):
    rel = path[len(root):].lstrip('/') if path.startswith(root) else path
    if rel.startswith('src/main/java/'):
        rel = rel[len('src/main/java/'):]
    if rel.startswith(APP):
        parts = rel[len(APP):].split('/')
        if len(parts) == 1:
            return '~/ (top-level files)'
        if parts[0] == 'advance' and len(parts) > 2:
            if parts[1] == 'ui' and len(parts) > 3:
                return '~/advance/ui/' + parts[2]
            return '~/advance/' + parts[1]
        return '~/' + parts[0]
    return rel.split('/')[0] + '/'


def main():
    javac_log, kotlin_log, root = sys.argv[1:4]
    counts = collections.Counter()
    files = collections.defaultdict(set)
    with open(javac_log, encoding='utf-8', errors='replace') as f:
        for m in re.finditer(r'^(\S+\.java):\d+: error:', f.read(), re.M):
            counts[group(m.group(1), root)] += 1
            files[group(m.group(1), root)].add(m.group(1))
    with open(kotlin_log, encoding='utf-8', errors='replace') as f:
        for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+\.kt):\d+:\d+:? (?:error: )?', f.read(), re.M):
            line_start = m.group(0)
            if line_start.startswith('e: ') or 'error:' in line_start:
                counts[group(m.group(1), root)] += 1
                files[group(m.group(1), root)].add(m.group(1))
    print('Errors per folder (all sources, excluded ones included):')
    for name in sorted(counts):
        print('  %-40s %6d errors in %4d files' % (name, counts[name], len(files[name])))
    print('  %-40s %6d errors in %4d files' % ('total', sum(counts.values()),
                                               sum(len(v) for v in files.values())))


if __name__ == '__main__':
    main()

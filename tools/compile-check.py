#!/usr/bin/env python3
"""For bringing excluded files into the build (the pom's excluded.sources).
Usage: tools/compile-check.py BUILD_DIR CANDIDATES_FILE [FORCED_PATHS_FILE]
Compiles (javac only, no Kotlin) the files the pom doesn't exclude, the stubs/java stand-ins and the
candidate Java files (paths under src/main/java, one a line); drops failing candidates until the rest
compile. Prints which candidates compile, and the first-round errors of the others.
Run `mvn -q -Dbuild.dir=BUILD_DIR compile` first (BUILD_DIR then has the R classes, the AARs' and the Kotlin classes),\nand `mvn dependency:build-classpath -Dmdep.outputFile=BUILD_DIR/cp.txt -DincludeScope=compile`."""
import subprocess, re, sys, os
root=os.path.dirname(os.path.dirname(os.path.abspath(__file__))); base=root+'/src/main/java'
bd=sys.argv[1]; cands=[l.strip() for l in open(sys.argv[2]) if l.strip().endswith('.java')]
pom=open(root+'/pom.xml').read()
exc=set(x.strip() for x in pom.split('<excluded.sources>')[1].split('</excluded.sources>')[0].split() if x.strip())
allf=[os.path.relpath(os.path.join(r,f),base) for r,_,fs in os.walk(base) for f in fs if f.endswith('.java')]
force=set(l.strip() for l in open(sys.argv[3])) if len(sys.argv)>3 else set()  # optional: paths forced in
tracked=set(l[len('src/main/java/'):] for l in subprocess.run(['git','-C',root,'ls-files','src/main/java'],capture_output=True,text=True).stdout.split())
basefiles=[f for f in allf if (f in tracked or f in force) and (f not in exc or f in force) and f not in cands]
trs=set(subprocess.run(['git','-C',root,'ls-files','stubs/java'],capture_output=True,text=True).stdout.split())
stubs=[os.path.join(r,f) for r,_,fs in os.walk(root+'/stubs/java') for f in fs if f.endswith('.java') and (os.path.relpath(os.path.join(r,f),root) in trs or os.path.relpath(os.path.join(r,f),root) in force)] if os.path.isdir(root+'/stubs/java') else []
rs=[os.path.join(r,f) for r,_,fs in os.walk(bd+'/generated-sources/r') for f in fs]
cp=':'.join([p for p in open(bd+'/cp.txt').read().strip().split(':') if not p.endswith('.aar')]+[bd+'/classes'])
cur=list(dict.fromkeys(cands)); first=None; it=0
out=bd+'/partcheck-out'; os.makedirs(out,exist_ok=True)
while True:
    it+=1
    lst=bd+'/partcheck-srcs.txt'
    open(lst,'w').write('\n'.join([os.path.join(base,f) for f in basefiles]+[(os.path.join(root,f) if f.startswith('stubs/') else os.path.join(base,f)) for f in cur]+[x for x in stubs if os.path.relpath(x,root) not in cur]+rs))
    p=subprocess.run(['javac','-proc:none','-Xmaxerrs','100000','-nowarn','-d',out,'-cp',cp,'@'+lst],capture_output=True,text=True)
    if first is None: first=p.stderr
    bad=set()
    for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error',p.stderr,re.M):
        fp=m.group(1)
        if fp.startswith(base+'/'): bad.add(os.path.relpath(fp,base))
        elif fp.startswith(root+'/stubs/'): bad.add(os.path.relpath(fp,root))
    if p.returncode==0: break
    badc=bad & set(cur)
    if not badc:
        print('FILES OUTSIDE THE CANDIDATES FAIL:\n'+p.stderr[-5000:]); break
    cur=[f for f in cur if f not in badc]
print('COMPILING (%d of %d):'%(len(cur),len(cands)))
for f in cur: print('  '+f)
print('FIRST-ROUND ERRORS of the others:')
failing=set(cands)-set(cur)
blocks=re.split(r'(?m)^(?=/[^\n]+\.java:\d+: )',first)
for b in blocks:
    m=re.match(r'(/[^:\n]+\.java):',b)
    if m:
        r=os.path.relpath(m.group(1),base) if m.group(1).startswith(base+'/') else os.path.relpath(m.group(1),root)
        if r in failing: sys.stdout.write(b)

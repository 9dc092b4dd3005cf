// Run by gmavenplus in generate-sources: puts each AAR's classes.jar on the class path, compiles
// the resources with Debian's aapt into R classes for every package, and points Robolectric at them.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def rDir = new File(target, 'generated-sources/r')
def resDirs = []
def packages = ['linkkit', 'app.res']

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def n = e.name
            if (e.directory || !(n in ['classes.jar', 'R.txt', 'AndroidManifest.xml'] || n.startsWith('res/'))) return
            def f = new File(dest, n)
            f.parentFile.mkdirs()
            f.withOutputStream { it << zf.getInputStream(e) }
        }
    }
}

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    unzip(a.file, dir)
    def res = new File(dir, 'res')
    if (res.directory) {
        // Debian's aapt v1 and its API 29 framework read neither <id>, format on android: attrs,
        // nor android:lStar (API 31).
        res.eachDirMatch(~/values.*/) { vd ->
            vd.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.getText('UTF-8')
                def p = t.replace('<id name=', '<item type="id" name=')
                        .replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')
                        .replaceAll(/(?m)^\s*<attr name="android:lStar"\/>\s*\n/, '')
                if (p != t) f.setText(p, 'UTF-8')
            }
        }
        resDirs << res
    }
    def rTxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (rTxt.file && rTxt.length() > 0 && manifest.file) {
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
    def jar = new File(dir, 'classes.jar')
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.file = jar
    a.artifactHandler = handler
}

rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-I', project.properties['framework.res'],
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-J', rDir.path, '-F', new File(target, 'resources.ap_').path,
        '--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) throw new RuntimeException("aapt failed:\n$out$err")

// core reads ColorStateListItem_android_lStar, which the patched resources no longer declare.
rDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name != 'R.java') return
    def t = f.text
    def p = t.replaceAll(/(int ColorStateListItem_lStar\s*=\s*[^;]+;)/,
            '$1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;')
    if (p != t) f.text = p
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${new File(target, 'resources.ap_').path}
android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_custom_package=io.enode.link
"""

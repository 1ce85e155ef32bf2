// Unpacks every resolved AAR under target/aar/, puts its classes.jar (and libs/*.jar) on the
// classpath as a jar artifact of the same scope, and publishes the aapt arguments for its res/.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
aarRoot.mkdirs()
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def added = []
def resArgs = []
def packages = []
boolean unpacked = false
project.artifacts.findAll { it.type == 'aar' }.toList().each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != a.file.path) {
        dir.deleteDir()
        dir.mkdirs()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.bytes = zip.getInputStream(e).bytes }
            }
        }
        stamp.text = a.file.path
        unpacked = true
    }
    def jars = []
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) jars << classes
    def libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.listFiles().findAll { it.name.endsWith('.jar') }.sort().each { jars << it }
    jars.eachWithIndex { f, i ->
        def art = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar',
                i == 0 ? 'aar-classes' : "aar-lib${i}", handler)
        art.file = f
        added << art
    }
    if (a.scope != 'test') {
        def res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) resArgs << "-S ${res.path}"
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (manifest.exists()) {
            def m = (manifest.text =~ /package="([^"]+)"/)
            if (m.find()) packages << m.group(1)
        }
    }
}
def rjar = new DefaultArtifact('ru.talrifen.cards', 'r', '1', 'compile', 'jar', null, handler)
rjar.file = new File(target, 'r.jar')
added << rjar
project.setResolvedArtifacts((project.artifacts + added) as Set)
project.properties['aar.aapt.resArgs'] = resArgs.join(' ')
project.properties['aar.aapt.packages'] = packages.unique().join(':')
new File(aarRoot, 'aapt-args.txt').text = resArgs.join(' ') + '\n' + packages.unique().join(':') + '\n'
if (unpacked) new File(aarRoot, '.unpacked').text = String.valueOf(System.currentTimeMillis())
new File(target, 'classpath.txt').text = project.artifacts.findAll { it.scope != 'test' && it.file != null && it.type != 'aar' }.collect { it.file.path }.join(File.pathSeparator)

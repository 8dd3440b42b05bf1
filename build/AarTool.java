/*
 * Turns the project's AAR dependencies into what a plain JVM build with aapt1 needs: resources and
 * assets on disk, library classes in one class folder, a packaged resources.ap_ and compiled R
 * classes. main runs the stages in a fixed order because each consumes the previous one's output.
 * jetify decides which archive files are unpacked. patchForAapt1 must rewrite the unpacked res
 * before buildFrameworkStub scans it and before aapt packages it. The id table in aapt's R.txt
 * then feeds every generated library R. The only shared state is the static SEEN map, which unjar
 * fills across all AARs, and every failure ends the process through fail.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin; JDK 17 single-file source launch):
 *
 *   java -cp <jetifier jars> [-Daar.noPatch=true] build/AarTool.java <basedir> <builddir> <framework-res.apk> <android-all.jar> [aapt]
 *
 * 0. jetifies the AARs built on the old support library (SUPPORT_LIBRARY_AARS; the jetifier's jars
 *    are on this tool's -cp, given by the pom);
 * 1. unpacks every AAR that maven-dependency-plugin:copy-dependencies put in <builddir>/aar-files/:
 *    AndroidManifest.xml, res/, assets/, R.txt to <builddir>/aar/<artifactId-version>/, and the
 *    classes of classes.jar + libs/*.jar into <builddir>/classes (on the class path of kotlinc,
 *    javac and surefire alike);
 * 2. rewrites aapt2-only syntax in the AARs' res so that aapt1 accepts it (patchForAapt1), and
 *    builds <builddir>/android-stub.apk: the framework resources the res use that API 29's
 *    framework-res.apk lacks (android:lStar, @android:color/system_*), with their ids from android.R
 *    of android-all (buildFrameworkStub);
 * 3. aapt package: src/main/res first (it wins), then every AAR's res as overlays, linked against
 *    framework-res.apk + the stub: <builddir>/resources.ap_ (for Robolectric), the app's R.java and
 *    <builddir>/aapt-symbols/R.txt;
 * 4. writes an R.java for every library package (the symbols of its R.txt, with the app's final
 *    ids, as the Android Gradle plugin does) and compiles all R classes into <builddir>/classes
 *    before kotlinc and javac run (they are not compile source roots: far faster).
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        // out is made absolute so that every folder derived from it is absolute, including the
        // folders that safe checks zip entry paths against.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path out = Paths.get(args[1]).toAbsolutePath();
        Path framework = Paths.get(args[2]);
        Path androidAll = Paths.get(args[3]);
        // The fifth argument is optional; the plain name "aapt" is resolved through the PATH by
        // ProcessBuilder.
        String aapt = args.length > 4 ? args[4] : "aapt";
        Path aarFiles = out.resolve("aar-files"), aarDir = out.resolve("aar");
        Path classes = out.resolve("classes"), gen = out.resolve("generated-sources/aapt");
        if (!Files.isRegularFile(framework))
            fail("missing " + framework + " (apt-get install android-framework-res)");

        // ---- 1. unpack
        List<Path> aars;
        // Files.list is not recursive, so only AARs lying directly in aar-files are taken. Sorting
        // gives a stable order for unpacking, for the -S overlays and for which AAR's copy of a
        // duplicate class file ends up in classes.
        try (Stream<Path> s = Files.list(aarFiles)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // jetify keeps every position and swaps only the support-library AARs for their jetified
        // copies, so the sorted order survives.
        aars = jetify(aars, out.resolve("aar-jetified"));
        // Every run starts from freshly unpacked res, which matters because patchForAapt1 edits
        // those files in place.
        deleteTree(aarDir);
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();  // the app's assets first, then each library's
        Map<String, List<Path>> packages = new LinkedHashMap<>();  // library package -> its R.txt files
        int classFiles = 0;
        for (Path aar : aars) {
            // The folder and the label used in duplicate-entry warnings are the file name without
            // its extension, for example lib.aar unpacks into aar/lib.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Only these entries are kept per AAR; every other entry, apart from the jars
                    // handled below, is ignored.
                    if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")) {
                        // safe rejects an entry such as "res/../../x" whose normalized path leaves
                        // the AAR's folder.
                        Path t = safe(dir, n);
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { classFiles += unjar(in, classes, name); }
                    }
                }
            }
            Path res = dir.resolve("res");
            // Only folders that exist are recorded, so an AAR without res or assets adds no -S or
            // -A argument.
            if (Files.isDirectory(res)) resDirs.add(res);
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt yields no R class. AARs whose manifests declare the same package pool
            // their R.txt files into one list and get one merged R.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0)
                packages.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
        }
        System.out.println("[aar] " + aars.size() + " AARs unpacked, " + classFiles + " class files into " + classes);
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case; any
        // other value leaves patching on.
        boolean patch = !Boolean.getBoolean("aar.noPatch");  // -Daar.noPatch=true: stock aapt1 run (for testing)
        if (patch) patchForAapt1(resDirs);

        // ---- 2. aapt
        deleteTree(gen);
        Files.createDirectories(gen);
        List<Path> allRes = new ArrayList<>(resDirs);
        // The app's res is put first only for the stub scan, so the app's own android: references
        // count too; the aapt command below names it separately as the first -S.
        allRes.add(0, base.resolve("src/main/res"));
        // Without patching no stub is built, and the null stub then adds no second -I.
        Path stub = patch ? buildFrameworkStub(aapt, framework, androidAll, allRes, out) : null;

        // -m writes R.java into package folders under -J, which the appR path below relies on.
        // --auto-add-overlay lets an overlay add resources that the base res does not have,
        // instead of only overriding existing ones.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(),
                "-S", base.resolve("src/main/res").toString()));
        if (stub != null) { cmd.add("-I"); cmd.add(stub.toString()); }
        // aapt takes the first match from left to right, so the app's res wins over every library,
        // and an earlier library in sorted order wins over a later one.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        // The app's assets go in front of every library's, matching the res order.
        if (Files.isDirectory(assets)) assetDirs.add(0, assets);
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        Path symbols = out.resolve("aapt-symbols");
        deleteTree(symbols);
        Files.createDirectories(symbols);
        Path apk = out.resolve("resources.ap_");
        // Removing the old apk keeps a stale resources.ap_ from outliving a run in which aapt
        // fails.
        Files.deleteIfExists(apk);
        // --output-text-symbols writes the R.txt that step 3 reads back as the table of final ids.
        cmd.addAll(List.of("--output-text-symbols", symbols.toString(), "-J", gen.toString(), "-F", apk.toString()));
        run(cmd, out.resolve("aapt.log"));

        // ---- 3. R classes: the app's from aapt; one per library package, holding the symbols of
        //         the library's R.txt with the app's final ids (as the Android Gradle plugin does)
        Map<String, String> table = new LinkedHashMap<>();  // "type name" -> value, from aapt's R.txt
        // A line reads like "int id title 0x7f0b0001" or "int[] styleable Foo { 0x01010000,
        // 0x7f040001 }". Splitting into at most 4 fields keeps an array with its spaces whole in
        // f[3], so the table maps "id title" to "0x7f0b0001".
        for (String l : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], f[3]);
        }
        String appPkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        List<Path> sources = new ArrayList<>();
        // gen was emptied above, so only the R.java files aapt just wrote start the source list.
        try (Stream<Path> s = Files.walk(gen)) { s.filter(f -> f.toString().endsWith(".java")).forEach(sources::add); }
        int missing = 0;
        for (Map.Entry<String, List<Path>> e : packages.entrySet()) {
            // A library that shares the app's package is already served by aapt's own R.
            if (e.getKey().equals(appPkg)) continue;
            // Only type and name are kept, so the ids in a library's R.txt are dropped and
            // replaced by the final ones; the set merges duplicates across pooled R.txt files.
            Set<String> names = new LinkedHashSet<>();
            for (Path r : e.getValue())
                for (String l : Files.readAllLines(r)) {
                    String[] f = l.split(" ", 4);
                    if (f.length == 4) names.add(f[1] + " " + f[2]);
                }
            // A TreeMap orders the nested classes by type name, so the same input always gives the
            // same file.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String n : names) {
                String v = table.get(n);
                // A symbol the final table lacks is counted and left out, so code that names it
                // fails to compile instead of getting a wrong id.
                if (v == null) { missing++; continue; }
                String type = n.substring(0, n.indexOf(' ')), name = n.substring(n.indexOf(' ') + 1);
                StringBuilder b = types.computeIfAbsent(type, k -> new StringBuilder());
                // A styleable array value such as "{ 0x01010000, 0x7f040001 }" is already a valid
                // Java array initializer; the styleable index fields are plain ints like the rest.
                if (v.startsWith("{")) b.append("    public static final int[] ").append(name).append(" = ").append(v).append(";\n");
                else b.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
            }
            StringBuilder java = new StringBuilder("/* generated from R.txt by build/AarTool.java */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
                        .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
            java.append("}\n");
            // The path mirrors the package, as for aapt's own -m output, so javac finds every R
            // class in the same gen tree.
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java);
            sources.add(f);
        }
        if (missing > 0) System.out.println("[aapt] " + missing + " library R.txt symbols not in the final table (left out)");

        // the project's own packages that use an R (by import, or their own package's R unimported):
        // each gets a copy of the app's R, as its module's R would have had the app's final ids
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String appRText = Files.readString(appR);
        // A missing build-sources folder yields an empty set, and then no copies are made.
        Set<String> own = codePackagesUsingR(out.resolve("build-sources"));
        own.remove(appPkg);
        own.remove("android");  // the framework's own R comes from android-all, never a copy of the app's
        for (String pkg : own) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            // When a library R was already written for this package, the app's copy overwrites it,
            // and the contains check keeps the path listed once.
            if (!sources.contains(f)) sources.add(f);
            // Only the package declaration changes; Pattern.quote makes the dots in appPkg match
            // literally.
            Files.writeString(f, appRText.replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + pkg + ";"));
        }
        System.out.println("[aapt] app R copied into " + own.size() + " packages that the code takes R from");

        // ---- 4. compile the R classes into target/classes, ahead of kotlinc and javac
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        // -proc:none skips annotation processing. -d puts the R classes beside the unpacked
        // library classes, the folder that kotlinc and javac compile against.
        List<String> jargs = new ArrayList<>(List.of("-nowarn", "-proc:none", "--release", "17", "-d", classes.toString()));
        for (Path src : sources) jargs.add(src.toString());
        // javac.run returns 0 on success; the null streams make it use the standard input, output
        // and error streams.
        if (javac.run(null, null, null, jargs.toArray(new String[0])) != 0) fail("javac of the R classes failed");
        System.out.println("[aapt] R classes for " + appPkg + " + " + (sources.size() - 1)
                + " library packages compiled into " + classes + "; " + apk);
    }

    /**
     * MULTILINE lets ^ match at every line start, so the package declaration is found wherever it
     * sits in the file.
     */
    static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    /**
     * Group 1 is everything before the ".R" segment: "import com.a.b.R", "import com.a.b.R.string"
     * and "import com.a.b.R.*" all give com.a.b. The optional semicolon also covers Kotlin
     * imports.
     */
    static final Pattern IMPORT_R = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.R(\\.\\w+)*(\\.\\*)?\\s*;?\\s*$", Pattern.MULTILINE);
    /**
     * The lookbehind rules out a preceding word character or dot, so "android.R.id." and
     * "fooR.id." are skipped and only an unqualified R followed by a resource type counts.
     */
    static final Pattern BARE_R = Pattern.compile("(?<![\\w.])R\\.(anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)\\.");

    /** packages whose R the sources take: imported ones, and a file's own package where it names R unimported */
    static Set<String> codePackagesUsingR(Path sources) throws IOException {
        Set<String> pkgs = new TreeSet<>();
        if (!Files.isDirectory(sources)) return pkgs;
        List<Path> files;
        try (Stream<Path> s = Files.walk(sources)) {
            files = s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String t = Files.readString(f);
            Matcher m = IMPORT_R.matcher(t);
            boolean imported = false;
            // Any R import, even of another package, turns off the bare-R check for that file, so
            // its own package is then added only if it is the imported one.
            while (m.find()) { pkgs.add(m.group(1)); imported = true; }
            if (!imported && BARE_R.matcher(t).find()) {
                Matcher p = PACKAGE.matcher(t);
                // A file with no package declaration adds nothing.
                if (p.find()) pkgs.add(p.group(1));
            }
        }
        return pkgs;
    }

    // ---- aapt2-only syntax in AAR res that aapt1 rejects ------------------------------------
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * DOTALL lets a macro's value span lines, and the lazy group stops at the first closing tag,
     * so consecutive macros stay separate.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Takes only plain percentages such as "30%", "-12.5%" or "50%p"; any other dimen value is
     * left as it is.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /** rewrites, in place: {@code <id name="x"/>} to {@code <item type="id" name="x"/>};
     *  {@code <dimen name="x">30%</dimen>} to {@code <item type="dimen" format="fraction" name="x">30%</item>};
     *  {@code "@id/x"} to {@code "@+id/x"} outside values (aapt1 wants @+id before any @id in a file);
     *  {@code <attr name="android:x" format="..."/>} to {@code <attr name="android:x"/>};
     *  {@code <macro>} definitions removed and every {@code @macro/x} replaced by its value. */
    static void patchForAapt1(List<Path> resDirs) throws IOException {
        // Every .xml under each res folder is collected, whatever its subfolder, and the same list
        // serves both passes below.
        List<Path> xmls = new ArrayList<>();
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
        }
        // All macros share one map across every AAR, so a name defined twice keeps the value read
        // last.
        Map<String, String> macros = new HashMap<>();
        for (Path x : xmls) {
            // Only values folders, including qualified ones such as values-night, hold macro
            // definitions.
            if (!x.getParent().getFileName().toString().startsWith("values")) continue;
            String t = Files.readString(x);
            if (!t.contains("<macro")) continue;
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        int changed = 0;
        for (Path x : xmls) {
            // The untouched text o is kept so that only files that actually changed are written
            // back.
            String t = Files.readString(x), o = t;
            boolean values = x.getParent().getFileName().toString().startsWith("values");
            if (values) {
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1/>");
                // format is stripped only from attrs in the android: namespace; a library's own
                // attrs keep theirs.
                t = replaceAll(ATTR_TAG, t, tag -> tag.contains("name=\"android:") ? FORMAT.matcher(tag).replaceAll("") : tag);
                // Definitions can be removed here because the first pass has already read every
                // one of them into macros.
                if (t.contains("<macro")) t = MACRO.matcher(t).replaceAll("");
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
            }
            // References are expanded in every file, layouts and drawables included, not only in
            // values files.
            if (t.contains("@macro/")) t = replaceAll(MACRO_REF, t, ref -> expand(ref, macros, 0));
            // aapt1 wants an id's first mention in a file to be @+id (aapt2 doesn't)
            if (!values) t = t.replace("\"@id/", "\"@+id/");
            if (!t.equals(o)) { Files.writeString(x, t); changed++; }
        }
        System.out.println("[aar] aapt1 compatibility: " + changed + " res files rewritten, " + macros.size() + " macros expanded");
    }

    static String expand(String ref, Map<String, String> macros, int depth) {
        String v = macros.get(ref.substring("@macro/".length()));
        // A name missing from the map, or a chain deeper than 11 steps such as two macros naming
        // each other, stops the build.
        if (v == null || depth > 10) throw new IllegalStateException("unknown macro " + ref);
        return v.startsWith("@macro/") ? expand(v, macros, depth + 1) : v;
    }

    /**
     * quoteReplacement makes a $ or backslash in the computed text literal, which plain
     * Matcher.replaceAll would treat as a group reference or escape.
     */
    static String replaceAll(Pattern p, String text, java.util.function.UnaryOperator<String> f) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- framework resources newer than framework-res.apk (API 29) -------------------------
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)");
    /**
     * Catches attribute names such as android:lStar="..." or ?android:lStar: the name must follow
     * whitespace, a quote or "?", and be followed by whitespace, "=", a quote, "/" or ">".
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("(?:\\?android:|[\\s\"]android:)([A-Za-z][A-Za-z0-9_]*)(?=[\\s=\"/>])");

    /** Finds every android resource the res dirs use that framework-res.apk lacks, takes its id
     *  from android.R in android-all, and builds a package-0x01 apk declaring just those
     *  (passed to aapt as an extra -I). */
    static Path buildFrameworkStub(String aapt, Path framework, Path androidAll, List<Path> resDirs, Path out)
            throws Exception {
        Set<String> known = new HashSet<>();
        // The error stream is merged into the output that is read, so a failing dump simply yields
        // fewer known resources.
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        // A line "spec resource 0x... android:attr/name: ..." adds "attr/name" to the set of
        // resources framework-res.apk already has.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        // The output is drained before waitFor, so aapt never blocks on a full pipe.
        p.waitFor();
        // A sorted set gives the stub the same content and order on every run.
        Set<String> used = new TreeSet<>();
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            for (Path x : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(x);
                Matcher m = ANDROID_REF.matcher(t);
                while (m.find()) used.add(m.group(1) + "/" + m.group(2));
                m = ANDROID_ATTR.matcher(t);
                while (m.find()) used.add("attr/" + m.group(1));
            }
        }
        StringBuilder xml = new StringBuilder("<resources>\n");
        List<String> added = new ArrayList<>();
        // The null parent leaves only the bootstrap loader above android-all, so android.R is
        // loaded from that jar and not from this tool's class path.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String u : used) {
                if (known.contains(u)) continue;
                String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
                Integer id = null;
                try {
                    // Field names use "_" where resource names use ".", so a style named Theme.Foo
                    // is read from android.R$style.Theme_Foo.
                    id = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException | LinkageError e) { /* not in android.R either: leave it to aapt */ }
                if (id == null) continue;
                String hex = String.format("0x%08x", id);
                // Each entry gets a placeholder value of the right kind, since the stub exists
                // only so that the name resolves to an id during linking.
                switch (type) {
                    // The wide format list lets aapt accept any value the res gives such an
                    // attribute.
                    case "attr": xml.append("  <attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"); break;
                    case "style": xml.append("  <style name=\"").append(name).append("\"/>\n"); break;
                    case "color": xml.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                    case "dimen": xml.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "string": xml.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                    case "integer": xml.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": xml.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "id": xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                    // Any other type, such as drawable, is declared as a generic item with a
                    // transparent color value.
                    default: xml.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">#00000000</item>\n");
                }
                // public pins the entry to android.R's id, so references linked against the stub
                // carry the framework's real id.
                xml.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"").append(hex).append("\"/>\n");
                added.add(u);
            }
        }
        xml.append("</resources>\n");
        Path dir = out.resolve("android-stub");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), xml.toString());
        Path apk = out.resolve("android-stub.apk");
        // -x asks aapt for non-application ids, so together with the package name android the
        // entries land in the 0x01 space that the public ids belong to.
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), out.resolve("aapt-stub.log"));
        // Only the first four added names are printed, followed by "..." when there are more.
        System.out.println("[aapt] framework stub: " + added.size() + " resources newer than API 29 "
                + added.subList(0, Math.min(4, added.size())) + (added.size() > 4 ? "..." : ""));
        return apk;
    }

    static String manifestPackage(Path manifest) throws IOException {
        String xml = Files.readString(manifest);
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
        // fail never returns, because it ends the JVM, so group(1) is read only after a match.
        if (!m.find()) fail("no package attribute in " + manifest);
        return m.group(1);
    }

    /**
     * Maps each jar entry name to the label of the AAR that last wrote it, across every unjar call
     * in the run.
     */
    static final Map<String, String> SEEN = new HashMap<>();

    /** AARs built on the old support library (android.support.*): jetified before they are unpacked. */
    static final List<String> SUPPORT_LIBRARY_AARS = List.of(
            "mvp-", "viewstate-", "presentermanager-", "utils-fragment-", "rxbinding-appcompat-v7-");

    /**
     * Runs the jetifier (com.android.tools.build.jetifier processor, given on this tool's -cp) over the
     * AARs of SUPPORT_LIBRARY_AARS: classes, res and manifest move to AndroidX names. Returns the list
     * with each of those AARs replaced by its jetified copy in {@code dir}.
     */
    static List<Path> jetify(List<Path> aars, Path dir) throws IOException {
        deleteTree(dir);
        Files.createDirectories(dir);
        Set<com.android.tools.build.jetifier.processor.FileMapping> maps = new LinkedHashSet<>();
        List<Path> result = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            // Each matching AAR gets a mapping to a copy of the same name in dir, and the result
            // list takes the copy's path in its place.
            if (SUPPORT_LIBRARY_AARS.stream().anyMatch(name::startsWith)) {
                Path to = dir.resolve(name);
                maps.add(new com.android.tools.build.jetifier.processor.FileMapping(aar.toFile(), to.toFile()));
                result.add(to);
            } else {
                result.add(aar);
            }
        }
        // With no support-library AAR present, the jetifier is never configured and the original
        // list is returned.
        if (maps.isEmpty()) return aars;
        com.android.tools.build.jetifier.core.config.Config config =
                com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig();
        // One processor runs once over every mapping and writes each jetified AAR to its target
        // path.
        com.android.tools.build.jetifier.processor.Processor processor =
                com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                        config, false, false, true, false, false, null);
        processor.transform2(maps, true, false);
        System.out.println("[aar] " + maps.size() + " support-library AARs jetified into " + dir);
        return result;
    }

    static int unjar(InputStream jar, Path dest, String from) throws IOException {
        int n = 0;
        // Files.copy reads from the ZipInputStream only up to the end of the current entry, so
        // each entry is copied on its own.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // The jar manifest and signature files describe only their own jar and would collide
            // between jars in the shared folder, so they are skipped.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF")
                    || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            // A repeat from the same AAR, for example one of its libs jars repeating a class from
            // classes.jar, raises no warning.
            String prev = SEEN.put(name, from);
            // e.g. two META-INF/x.kotlin_module of the same name: Kotlin would lose one module's top-level functions
            if (prev != null && !prev.equals(from)) System.out.println("[aar] WARNING: " + name + " in both " + prev + " and " + from);
            Path t = safe(dest, name);
            Files.createDirectories(t.getParent());
            Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
            if (name.endsWith(".class")) n++;
        }
        return n;
    }

    static void run(List<String> cmd, Path log) throws Exception {
        // All output goes to the log file first; it is echoed only once the process has ended,
        // with the known stub warnings filtered out.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int rc = p.waitFor();
        int hidden = 0;
        for (String line : Files.readAllLines(log)) {
            // the stub apk makes aapt warn when it looks up a stub entry (e.g. the format of android:lStar,
            // whose values it then writes as plain ints/strings, which TypedArray reads fine): harmless
            if (line.matches(".*(entry count inconsistent|is beyond type entryCount|is larger than entry count"
                    + "|Package not found for resource #01).*") || line.isBlank()) { hidden++; continue; }
            System.out.println("[aapt] " + line);
        }
        if (hidden > 0) System.out.println("[aapt] (" + hidden + " warnings about framework stub entries hidden, see " + log + ")");
        // The log is echoed before the exit code is checked, so a failing run shows aapt's
        // messages.
        if (rc != 0) fail("aapt failed (exit " + rc + "), see " + log);
    }

    static Path safe(Path dir, String entry) {
        // Path.startsWith compares whole name elements, so a sibling folder such as "aarX" does
        // not count as lying inside "aar".
        Path t = dir.resolve(entry).normalize();
        if (!t.startsWith(dir)) throw new IllegalStateException("bad zip entry " + entry);
        return t;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists children before their parents, so each folder is already empty
            // when it is deleted; the walk includes p itself.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void fail(String msg) {
        System.err.println("[AarTool] " + msg);
        // Exit code 1 makes the Maven exec step fail the build.
        System.exit(1);
    }
}

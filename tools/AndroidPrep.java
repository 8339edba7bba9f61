/*
 * Prepares Android resources and library classes so a Maven build can compile and run Robolectric
 * tests with the old aapt tool. main fills the shared static opt map from the arguments and hashes
 * the options plus input file sizes and timestamps into a fingerprint. When the fingerprint and
 * all outputs already exist it stops early; otherwise it unpacks AAR jars into class directories
 * and copies each AAR's res/ into out/libres with aapt2-only XML rewritten. It then builds a stub
 * package for android: resources that framework-res.apk lacks, runs aapt package, and writes an R
 * class per library package from the app's R.txt. The fingerprint is written only at the very end,
 * so any run that stops early is redone in full next time.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR preparation for a Maven + Robolectric build (Debian aapt v1).
 * Run with the JDK source launcher: java tools/AndroidPrep.java --aars DIR --classes DIR ... (see usage()).
 * Steps: AAR classes -> classes dirs; AAR res -> libres (aapt2-only constructs rewritten for aapt v1);
 * framework stub for android: resources newer than framework-res.apk; aapt package; per-library R.java
 * from each AAR's R.txt with the app's final ids; input fingerprint ("up to date").
 */
public class AndroidPrep {
  /**
   * VERSION goes into both the fingerprint and the framework-names cache key, so changing it
   * forces a full rerun and a fresh aapt dump.
   */
  static final String VERSION = "AndroidPrep-3";
  static final Set<String> OPTS = Set.of("--aars", "--test-aars", "--classes", "--test-classes", "--manifest",
      "--res", "--assets", "--framework", "--android-all", "--out", "--gen", "--package", "--compat", "--aapt");
  static final Set<String> REQUIRED = Set.of("--aars", "--classes", "--manifest", "--framework", "--out", "--gen", "--package");

  /**
   * Holds only trimmed, non-blank values; a blank value counts as absent, so a blank required
   * option fails the REQUIRED check.
   */
  static Map<String, String> opt = new HashMap<>();
  static String aapt = "aapt";
  static final Map<String, Integer> stats = new TreeMap<>();

  static void log(String s) { System.out.println("[AndroidPrep] " + s); }
  /**
   * Exits the JVM with status 1, so nothing after a fail call runs.
   */
  static void fail(String s) { System.out.flush(); System.err.println("[AndroidPrep] ERROR: " + s); System.exit(1); }
  /**
   * Zero counts are dropped, so stats lists only rewrites that actually happened.
   */
  static void count(String k, int n) { if (n > 0) stats.merge(k, n, Integer::sum); }
  static Path path(String k) { String v = opt.get(k); return v == null ? null : Paths.get(v); }

  static void usage(String msg) {
    fail(msg + "\nusage: java tools/AndroidPrep.java --aars DIR [--test-aars DIR] --classes DIR [--test-classes DIR]"
        + " --manifest FILE [--res DIR] [--assets DIR] --framework framework-res.apk [--android-all android-all.jar]"
        + " --out DIR --gen DIR --package NAME [--compat true|false] [--aapt PATH]");
  }

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    // Accepts both "--k=v" and "--k v": "--compat=false" splits at the first '=', while "--out
    // build" takes the next argument as its value.
    for (int i = 0; i < args.length; i++) {
      String k = args[i], v = null;
      int eq = k.indexOf('=');
      if (k.startsWith("--") && eq > 0) { v = k.substring(eq + 1); k = k.substring(0, eq); }
      if (!OPTS.contains(k)) usage("unknown option " + k);
      if (v == null) { if (i + 1 >= args.length) usage("missing value for " + k); v = args[++i]; }
      if (!v.isBlank()) opt.put(k, v.trim());
    }
    for (String r : REQUIRED) if (!opt.containsKey(r)) usage("missing " + r);
    if (opt.containsKey("--aapt")) aapt = opt.get("--aapt");
    // Compat mode stays on for any value but "false" in any case, so "--compat no" still rewrites.
    boolean compat = !"false".equalsIgnoreCase(opt.getOrDefault("--compat", "true"));
    String appPkg = opt.get("--package");
    Path out = path("--out"), gen = path("--gen"), classes = path("--classes"), manifest = path("--manifest");
    Path framework = path("--framework"), res = path("--res"), assets = path("--assets");
    Path testClasses = path("--test-classes");
    Files.createDirectories(out);
    Path parent = out.toAbsolutePath().getParent();
    if (parent != null) Files.createDirectories(parent.resolve("tmp"));   // surefire's java.io.tmpdir

    if (!Files.isRegularFile(manifest)) fail("manifest not found: " + manifest);
    if (!Files.isRegularFile(framework)) fail("framework-res.apk not found: " + framework + " (apt-get install android-framework-res)");
    // An optional directory that does not exist is treated as if the option were not given.
    if (res != null && !Files.isDirectory(res)) res = null;
    if (assets != null && !Files.isDirectory(assets)) assets = null;
    List<Path> aars = listAars(path("--aars"));
    List<Path> testAars = listAars(path("--test-aars"));

    // ---- fingerprint
    String fp = fingerprint(args, aars, testAars, manifest, res, assets, framework, path("--android-all"));
    Path fpFile = out.resolve("fingerprint");
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    // Skipping needs the stored fingerprint to match and every output to exist; the test-classes
    // directory is checked only when that option is set and test AARs were found.
    if (Files.isRegularFile(fpFile) && fp.equals(Files.readString(fpFile).trim())
        && Files.isRegularFile(out.resolve("resources.ap_")) && Files.isRegularFile(out.resolve("R.txt"))
        && Files.isRegularFile(appR) && Files.isDirectory(classes)
        && (testClasses == null || testAars.isEmpty() || Files.isDirectory(testClasses))) {
      log("up to date");
      return;
    }
    // Removing the fingerprint before any work means a run stopped midway can never pass the
    // up-to-date check later.
    Files.deleteIfExists(fpFile);

    // ---- 1. classes
    int nc = extractClasses(aars, classes);
    int ntc = testClasses != null ? extractClasses(testAars, testClasses) : 0;
    log(aars.size() + " AARs" + (testAars.isEmpty() ? "" : " + " + testAars.size() + " test AARs")
        + ": " + nc + " class-path files -> " + classes + (ntc > 0 ? ", " + ntc + " -> " + testClasses : ""));

    // ---- 2. library resources
    Path libres = out.resolve("libres");
    deleteTree(libres);
    Map<String, Map<String, byte[]>> aarRes = new TreeMap<>();   // aar name -> (path under res/ -> bytes)
    Map<String, String[]> aarMeta = new LinkedHashMap<>();       // aar name -> {package, R.txt}
    for (Path aar : aars) readAar(aar, aarRes, aarMeta);
    Map<String, String> macros = new HashMap<>();
    // Macros are gathered from every AAR into one map before any file is rewritten, so a reference
    // resolves whichever AAR defines it; for a name defined twice, the later one in AAR-name then
    // path order wins.
    if (compat) {
      for (Map<String, byte[]> files : aarRes.values())
        for (Map.Entry<String, byte[]> f : files.entrySet())
          if (isValuesXml(f.getKey())) collectMacros(new String(f.getValue(), StandardCharsets.UTF_8), macros);
      resolveMacros(macros);
    }
    List<Path> libDirs = new ArrayList<>();
    Map<Path, String> libXml = new HashMap<>();   // rewritten library XML (for the stub scan)
    for (Map.Entry<String, Map<String, byte[]>> e : aarRes.entrySet()) {
      Path dir = libres.resolve(e.getKey());
      Set<Path> made = new HashSet<>();
      for (Map.Entry<String, byte[]> f : e.getValue().entrySet()) {
        Path target = dir.resolve(f.getKey()).normalize();
        // Skips an entry whose path would escape the AAR's directory, such as one containing "..".
        if (!target.startsWith(dir)) continue;
        byte[] data = f.getValue();
        if (f.getKey().endsWith(".xml")) {
          String text = new String(data, StandardCharsets.UTF_8);
          String fixed = compat ? fixXml(f.getKey(), text, macros) : text;
          // Original bytes are kept when nothing changed, so an untouched file is not re-encoded.
          if (!fixed.equals(text)) data = fixed.getBytes(StandardCharsets.UTF_8);
          // Every XML text, rewritten or not, is kept for the framework stub's reference scan.
          libXml.put(target, fixed);
        }
        // made remembers directories already created, so each is created only once.
        if (made.add(target.getParent())) Files.createDirectories(target.getParent());
        Files.write(target, data);
      }
      libDirs.add(dir);
    }
    log(libDirs.size() + " library res dirs -> " + libres + (stats.isEmpty() ? "" : ", rewrites " + stats));

    // ---- 3. framework stub
    Path stubApk = null;
    if (compat) stubApk = frameworkStub(out, framework, path("--android-all"), res, libXml.values());

    // ---- 4. aapt
    deleteTree(gen);
    Files.createDirectories(gen);
    // Removing the old R.txt makes the check after aapt accept only a file this run produced.
    Files.deleteIfExists(out.resolve("R.txt"));
    // aapt gives the first matching -S directory precedence, so the app's res (added before the
    // library dirs) overrides library resources of the same name.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString()));
    // The stub is a second -I so android: references missing from framework-res.apk still resolve.
    if (stubApk != null) { cmd.add("-I"); cmd.add(stubApk.toString()); }
    if (res != null) { cmd.add("-S"); cmd.add(res.toString()); }
    for (Path d : libDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    if (assets != null) { cmd.add("-A"); cmd.add(assets.toString()); }
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
    // The shell-quoted command is saved so a failing aapt run can be repeated by hand.
    Files.writeString(out.resolve("aapt-command.txt"), cmd.stream().map(AndroidPrep::quote).collect(Collectors.joining(" ")) + "\n");
    long ta = System.nanoTime();
    Path aaptLog = out.resolve("aapt.log");
    int rc = run(cmd, aaptLog);
    if (rc != 0 || !Files.isRegularFile(out.resolve("R.txt"))) {
      printErrors(aaptLog);
      fail("aapt failed (exit " + rc + "); command in " + out.resolve("aapt-command.txt") + ", full log " + aaptLog);
    }
    log(String.format("aapt OK (%.1f s) -> %s, %s", (System.nanoTime() - ta) / 1e9, out.resolve("resources.ap_"), appR));

    // ---- 5. library R classes
    libraryRClasses(aarMeta, out.resolve("R.txt"), gen, appPkg);

    // ---- 6. fingerprint
    Files.writeString(fpFile, fp + "\n");
    log(String.format("done (%.1f s)", (System.nanoTime() - t0) / 1e9));
  }

  // ------------------------------------------------------------------ inputs / fingerprint

  static List<Path> listAars(Path dir) throws IOException {
    // A missing or unset directory gives no AARs; the sorted list keeps the processing order and
    // the fingerprint stable.
    if (dir == null || !Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      List<Path> l = s.filter(p -> p.getFileName().toString().endsWith(".aar") && Files.isRegularFile(p)).sorted().collect(Collectors.toList());
      Map<String, List<String>> byArtifact = new TreeMap<>();
      for (Path p : l) {
        // The lazy first group stops at the first '-' before a digit: "core-ktx-1.9.0" gives
        // artifact "core-ktx" and version "1.9.0", so two versions of one artifact trigger the
        // warning.
        Matcher m = Pattern.compile("^(.+?)-(\\d[^-]*(?:-.*)?)$").matcher(aarName(p));
        if (m.matches()) byArtifact.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(m.group(2));
      }
      byArtifact.forEach((k, v) -> { if (v.size() > 1) log("WARNING: " + k + " " + v + " in " + dir + " (stale copies? mvn clean)"); });
      return l;
    }
  }

  static String fingerprint(String[] args, List<Path> aars, List<Path> testAars, Path manifest, Path res, Path assets,
                            Path framework, Path androidAll) throws Exception {
    // The options are copied into a TreeMap, so their order on the command line does not change
    // the fingerprint.
    StringBuilder sb = new StringBuilder(VERSION).append('\n').append(new TreeMap<>(opt)).append('\n');
    List<Path> files = new ArrayList<>(aars);
    files.addAll(testAars);
    files.add(manifest);
    files.add(framework);
    if (androidAll != null) files.add(androidAll);
    // The tool's own source, found relative to the working directory, is hashed too, so editing it
    // forces a rerun.
    if (Files.isRegularFile(Paths.get("tools/AndroidPrep.java"))) files.add(Paths.get("tools/AndroidPrep.java"));
    for (Path tree : Arrays.asList(res, assets)) {
      if (tree == null) continue;
      try (Stream<Path> s = Files.walk(tree)) { s.filter(Files::isRegularFile).sorted().forEach(files::add); }
    }
    for (Path f : files) {
      sb.append(f).append('|');
      // Only size and modification time are hashed, not contents; a file that does not exist adds
      // just its path.
      if (Files.exists(f)) {
        BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
        sb.append(a.size()).append('|').append(a.lastModifiedTime().toMillis());
      }
      sb.append('\n');
    }
    byte[] h = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
    StringBuilder hex = new StringBuilder();
    for (byte b : h) hex.append(String.format("%02x", b));
    return hex.toString();
  }

  // ------------------------------------------------------------------ 1. classes

  static boolean skipJarEntry(String n) {
    if (n.endsWith("module-info.class")) return true;
    String u = n.toUpperCase(Locale.ROOT);
    // Only top-level META-INF files are candidates: "META-INF/CERT.RSA" and the manifest are
    // dropped, while "META-INF/services/x" is kept because it has a second '/'.
    if (!u.startsWith("META-INF/") || u.indexOf('/', 9) >= 0) return false;
    return u.equals("META-INF/MANIFEST.MF") || u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA") || u.endsWith(".EC");
  }

  static int extractClasses(List<Path> aars, Path dest) throws IOException {
    if (aars.isEmpty()) return 0;
    Files.createDirectories(dest);
    Path root = dest.toAbsolutePath().normalize();
    Set<Path> made = new HashSet<>();
    byte[] buf = new byte[65536];
    int n = 0;
    for (Path aar : aars) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (e.isDirectory() || !(name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar")))) continue;
          try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(z.getInputStream(e), 65536))) {
            for (ZipEntry je; (je = zin.getNextEntry()) != null; ) {
              String jn = je.getName();
              if (je.isDirectory() || skipJarEntry(jn)) continue;
              Path t = root.resolve(jn).normalize();
              // A jar entry whose path would leave dest is skipped.
              if (!t.startsWith(root)) continue;
              if (made.add(t.getParent())) Files.createDirectories(t.getParent());
              try (OutputStream os = Files.newOutputStream(t)) {
                for (int r; (r = zin.read(buf)) > 0; ) os.write(buf, 0, r);
              }
              n++;
            }
          }
        }
      } catch (ZipException ex) {
        fail("cannot read " + aar + ": " + ex.getMessage());
      }
    }
    return n;
  }

  // ------------------------------------------------------------------ 2. library resources

  static String aarName(Path aar) {
    String n = aar.getFileName().toString();
    // Drops the four characters of ".aar", which listAars guarantees are there.
    return n.substring(0, n.length() - 4);
  }

  static void readAar(Path aar, Map<String, Map<String, byte[]>> aarRes, Map<String, String[]> aarMeta) throws IOException {
    String name = aarName(aar);
    Map<String, byte[]> files = new TreeMap<>();
    String pkg = null, rtxt = null;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        // Only files inside a subfolder of res/ are taken, keyed without "res/":
        // "res/values/a.xml" becomes "values/a.xml", while "res/a.xml" is ignored.
        if (n.startsWith("res/") && n.indexOf('/', 4) > 4) {
          try (InputStream in = z.getInputStream(e)) { files.put(n.substring(4), in.readAllBytes()); }
        } else if (n.equals("AndroidManifest.xml")) {
          try (InputStream in = z.getInputStream(e)) {
            // The package is matched as text, so it is found only in a plain-text manifest;
            // otherwise pkg stays null and the AAR gets no R class.
            Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) pkg = m.group(1);
          }
        } else if (n.equals("R.txt")) {
          try (InputStream in = z.getInputStream(e)) { rtxt = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        }
      }
    }
    // An AAR with no resources still gets an aarMeta entry, so its R.txt can still produce an R
    // class.
    if (!files.isEmpty()) aarRes.put(name, files);
    aarMeta.put(name, new String[] {pkg, rtxt});
  }

  static boolean isValuesXml(String rel) {
    // True for "values-v21/styles.xml" but false for a bare "values.xml", which has no folder.
    return rel.startsWith("values") && rel.endsWith(".xml") && rel.indexOf('/') > 0;
  }

  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name\\s*=\\s*\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * Matches a whole macro element with the spaces around it and one line break, so removal leaves
   * no blank line behind.
   */
  static final Pattern MACRO_ANY = Pattern.compile("[ \\t]*<macro\\b[^>]*?(?:/>|>.*?</macro>)[ \\t]*(\\r?\\n)?", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)\\s*(?:/>|>\\s*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*>");
  static final Pattern ANDROID_NAME = Pattern.compile("\\bname\\s*=\\s*\"android:");
  static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format\\s*=\\s*\"[^\"]*\"");
  /**
   * Matches a number with an optional % or %p and no unit, such as "50%", "-1.5%p" or a bare
   * "0.5".
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen(\\s[^>]*?)\\s*>\\s*(-?[0-9]*\\.?[0-9]+%p?)\\s*</dimen>");
  static final Pattern AT_ID = Pattern.compile("([\"'])@id/");

  static void collectMacros(String text, Map<String, String> macros) {
    if (!text.contains("<macro")) return;
    Matcher m = MACRO_DEF.matcher(text);
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
  }

  static void resolveMacros(Map<String, String> macros) {
    // Expands macros that refer to macros, for at most 20 rounds: with A="@macro/B" and B="x",
    // round one sets A to "x" and round two changes nothing and returns; a cycle simply stops
    // after 20 rounds.
    for (int round = 0; round < 20; round++) {
      boolean changed = false;
      for (Map.Entry<String, String> e : macros.entrySet()) {
        String v = replaceMacros(e.getValue(), macros, null);
        if (!v.equals(e.getValue())) { e.setValue(v); changed = true; }
      }
      if (!changed) return;
    }
  }

  static String replaceMacros(String text, Map<String, String> macros, int[] n) {
    Matcher m = MACRO_REF.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      // An unknown name is left as written, since the skipped match is copied through by the next
      // append call.
      if (v == null) continue;
      if (n != null) n[0]++;
      // quoteReplacement makes '$' and '\' in a macro value literal rather than group references.
      m.appendReplacement(sb, Matcher.quoteReplacement(v));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /** Rewrites aapt2-only constructs of library XML into forms aapt v1 accepts. */
  static String fixXml(String rel, String text, Map<String, String> macros) {
    String t = text;
    int[] n = {0};
    if (t.contains("@macro/")) {
      // References are replaced before macro definitions are removed below, so no file is left
      // pointing at a deleted macro.
      t = replaceMacros(t, macros, n);
      count("@macro refs", n[0]);
    }
    if (isValuesXml(rel)) {
      if (t.contains("<macro")) {
        Matcher m = MACRO_ANY.matcher(t);
        int c = 0;
        while (m.find()) c++;
        t = MACRO_ANY.matcher(t).replaceAll("");
        count("<macro> removed", c);
      }
      if (t.contains("<id")) {
        Matcher m = ID_TAG.matcher(t);
        StringBuilder sb = new StringBuilder();
        int c = 0;
        // Turns <id name="foo"/> or an empty <id ...></id> into <item name="foo" type="id"/>.
        while (m.find()) { m.appendReplacement(sb, Matcher.quoteReplacement("<item" + m.group(1) + " type=\"id\"/>")); c++; }
        m.appendTail(sb);
        t = sb.toString();
        count("<id>", c);
      }
      if (t.contains("\"android:")) {
        Matcher m = ATTR_TAG.matcher(t);
        StringBuilder sb = new StringBuilder();
        int c = 0;
        while (m.find()) {
          String tag = m.group();
          // Only attr tags that both name an android: attribute and carry format= change: <attr
          // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>.
          if (ANDROID_NAME.matcher(tag).find() && FORMAT_ATTR.matcher(tag).find()) { tag = FORMAT_ATTR.matcher(tag).replaceAll(""); c++; }
          m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        t = sb.toString();
        count("format= on android: attr", c);
      }
      if (t.contains("%</dimen>") || t.contains("%p</dimen>") || t.contains("<dimen")) {
        Matcher m = FRACTION_DIMEN.matcher(t);
        StringBuilder sb = new StringBuilder();
        int c = 0;
        while (m.find()) {
          // Turns <dimen name="w">50%</dimen> into <item name="w" type="dimen"
          // format="fraction">50%</item>; a unitless value such as 0.5 is rewritten the same way.
          m.appendReplacement(sb, Matcher.quoteReplacement("<item" + m.group(1) + " type=\"dimen\" format=\"fraction\">" + m.group(2) + "</item>"));
          c++;
        }
        m.appendTail(sb);
        t = sb.toString();
        count("fraction dimen", c);
      }
    } else if (t.contains("@id/")) {
      Matcher m = AT_ID.matcher(t);
      int c = 0;
      while (m.find()) c++;
      // Outside values files every quoted "@id/x" becomes "@+id/x", so aapt creates the id when it
      // is used before being declared, as in layout_below="@id/title".
      t = AT_ID.matcher(t).replaceAll("$1@+id/");
      count("@id -> @+id", c);
    }
    return t;
  }

  // ------------------------------------------------------------------ 3. framework stub

  static final Pattern REF = Pattern.compile("@\\+?android:([a-z]+)/([A-Za-z0-9_.]+)");
  static final Pattern THEME_REF = Pattern.compile("\\?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  static final Pattern XML_ATTR = Pattern.compile("\\sandroid:([A-Za-z0-9_]+)\\s*=");
  static final Pattern NAME_ATTR = Pattern.compile("\\bname\\s*=\\s*\"android:([A-Za-z0-9_.]+)\"");
  static final Map<String, String> STUB_DEF = Map.of(
      "attr", "<attr name=\"%s\"/>",
      "color", "<color name=\"%s\">#ff000000</color>",
      "dimen", "<dimen name=\"%s\">0dp</dimen>",
      "string", "<string name=\"%s\">\"\"</string>",
      "integer", "<integer name=\"%s\">0</integer>",
      "bool", "<bool name=\"%s\">false</bool>",
      "style", "<style name=\"%s\" parent=\"\"/>",
      "id", "<item type=\"id\" name=\"%s\"/>",
      "drawable", "<drawable name=\"%s\">#00000000</drawable>",
      "fraction", "<item type=\"fraction\" name=\"%s\">0%%</item>");

  /**
   * Collects android: names used by library XML and the app's res, subtracts those
   * framework-res.apk has, takes the rest's ids from android-all's android.R classes, and builds a
   * small apk that pins those ids in public.xml with placeholder values. Returns null when nothing
   * is missing, no android-all jar is given, or no id is found.
   */
  static Path frameworkStub(Path out, Path framework, Path androidAll, Path res, Collection<String> libXml) throws Exception {
    Path stubDir = out.resolve("framework-stub");
    deleteTree(stubDir);
    Map<String, Set<String>> refs = new TreeMap<>();
    List<String> texts = new ArrayList<>(libXml);
    if (res != null) {
      try (Stream<Path> s = Files.walk(res)) {
        for (Path p : s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).collect(Collectors.toList()))
          texts.add(Files.readString(p, StandardCharsets.UTF_8));
      }
    }
    for (String t : texts) {
      if (!t.contains("android:")) continue;
      // REF catches "@android:color/white" and "@+android:id/x" as type and name.
      for (Matcher m = REF.matcher(t); m.find(); ) refs.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
      for (Matcher m = THEME_REF.matcher(t); m.find(); )
        refs.computeIfAbsent(m.group(1) == null ? "attr" : m.group(1), k -> new TreeSet<>()).add(m.group(2));
      for (Matcher m = XML_ATTR.matcher(t); m.find(); ) refs.computeIfAbsent("attr", k -> new TreeSet<>()).add(m.group(1));
      // Attribute names also come from XML attributes such as android:layout_width= and from
      // name="android:..." in styles and attr declarations.
      for (Matcher m = NAME_ATTR.matcher(t); m.find(); ) refs.computeIfAbsent("attr", k -> new TreeSet<>()).add(m.group(1));
    }
    Set<String> have = frameworkNames(framework, out.resolve("framework-res-names.txt"));
    Map<String, Set<String>> missing = new TreeMap<>();
    for (Map.Entry<String, Set<String>> e : refs.entrySet())
      for (String n : e.getValue())
        if (!have.contains(e.getKey() + "/" + n)) missing.computeIfAbsent(e.getKey(), k -> new TreeSet<>()).add(n);
    if (missing.isEmpty()) return null;
    if (androidAll == null || !Files.isRegularFile(androidAll)) {
      log("WARNING: " + missing.values().stream().mapToInt(Set::size).sum() + " android: resources missing in "
          + framework + " but no --android-all jar to take their ids from: " + String.valueOf(missing).substring(0, Math.min(300, String.valueOf(missing).length())));
      return null;
    }
    // ids from android-all's android.R$<type>
    List<long[]> order = new ArrayList<>();
    List<String[]> entries = new ArrayList<>();
    List<String> unknown = new ArrayList<>();
    Map<String, Integer> perType = new TreeMap<>();
    // The platform class loader as parent makes android.R load from the android-all jar rather
    // than from this tool's class path.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
      for (Map.Entry<String, Set<String>> e : missing.entrySet()) {
        String type = e.getKey();
        Class<?> c;
        try { c = Class.forName("android.R$" + type, true, cl); } catch (ClassNotFoundException | LinkageError ex) { c = null; }
        for (String n : e.getValue()) {
          Integer id = null;
          // Only types with a placeholder in STUB_DEF can be stubbed; others go to the unknown
          // list.
          if (c != null && STUB_DEF.containsKey(type)) {
            try {
              // Java field names use '_' for '.', so the style "Theme.Material" is read from the
              // field Theme_Material.
              Field f = c.getField(n.replace('.', '_'));
              if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) id = f.getInt(null);
            } catch (NoSuchFieldException ex) { /* not in API 35 either */ }
          }
          if (id == null) { unknown.add(type + "/" + n); continue; }
          entries.add(new String[] {type, n, String.format("0x%08x", id)});
          perType.merge(type, 1, Integer::sum);
        }
      }
    }
    if (!unknown.isEmpty()) log("note: " + unknown.size() + " android: references found neither in framework-res nor in android-all (aapt decides): "
        + (unknown.size() > 12 ? unknown.subList(0, 12) + " ..." : unknown));
    if (entries.isEmpty()) return null;
    // Ids are formatted as eight zero-padded hex digits, so sorting the strings sorts them
    // numerically.
    entries.sort(Comparator.comparing((String[] x) -> x[2]));
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    StringBuilder defs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String[] x : entries) {
      pub.append("  <public type=\"").append(x[0]).append("\" name=\"").append(x[1]).append("\" id=\"").append(x[2]).append("\"/>\n");
      defs.append("  ").append(String.format(STUB_DEF.get(x[0]), x[1])).append('\n');
    }
    pub.append("</resources>\n");
    defs.append("</resources>\n");
    Path values = stubDir.resolve("res/values");
    Files.createDirectories(values);
    Files.writeString(values.resolve("public.xml"), pub);
    Files.writeString(values.resolve("defs.xml"), defs);
    Path man = stubDir.resolve("AndroidManifest.xml");
    // The package is "android", so the stub's resources resolve as android: references.
    Files.writeString(man, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = stubDir.resolve("framework-stub.apk");
    // aapt's -x option creates non-application resource ids, which the framework-package ids
    // pinned in public.xml need.
    List<String> cmd = List.of(aapt, "package", "-f", "-x", "-M", man.toString(), "-S", stubDir.resolve("res").toString(), "-F", apk.toString());
    Path slog = stubDir.resolve("aapt.log");
    int rc = run(cmd, slog);
    if (rc != 0) { printErrors(slog); fail("aapt failed building the framework stub: " + String.join(" ", cmd)); }
    log("framework stub: " + entries.size() + " android: resources newer than " + framework.getFileName() + " " + perType + " -> " + apk);
    return apk;
  }

  /**
   * Reads type and name from dump lines of the form "spec resource 0x... android:attr/theme:".
   */
  static final Pattern DUMP_SPEC = Pattern.compile("^\\s*spec resource 0x[0-9a-fA-F]+ android:([^/\\s]+)/([^:\\s]+):");

  static Set<String> frameworkNames(Path framework, Path cache) throws Exception {
    BasicFileAttributes a = Files.readAttributes(framework, BasicFileAttributes.class);
    // The cache key holds VERSION, the apk's absolute path, size and modification time; any change
    // reruns the dump.
    String key = VERSION + "|" + framework.toAbsolutePath() + "|" + a.size() + "|" + a.lastModifiedTime().toMillis();
    if (Files.isRegularFile(cache)) {
      List<String> lines = Files.readAllLines(cache);
      if (!lines.isEmpty() && lines.get(0).equals(key)) return new HashSet<>(lines.subList(1, lines.size()));
    }
    Path dump = Files.createTempFile(cache.getParent(), "fw-dump", ".txt");
    try {
      int rc = run(List.of(aapt, "dump", "resources", framework.toString()), dump);
      Set<String> names = new HashSet<>();
      try (BufferedReader r = Files.newBufferedReader(dump, StandardCharsets.UTF_8)) {
        for (String l; (l = r.readLine()) != null; ) {
          Matcher m = DUMP_SPEC.matcher(l);
          if (m.find()) names.add(m.group(1) + "/" + m.group(2));
        }
      }
      // Fewer than 1000 names is taken as a broken dump even when aapt exited with 0.
      if (rc != 0 || names.size() < 1000) fail("'aapt dump resources " + framework + "' failed (exit " + rc + ", " + names.size() + " names)");
      List<String> sorted = new ArrayList<>(new TreeSet<>(names));
      // The key goes first in the cache file, so the read above can compare it before using the
      // sorted names.
      sorted.add(0, key);
      Files.write(cache, sorted);
      return names;
    } finally {
      Files.deleteIfExists(dump);
    }
  }

  // ------------------------------------------------------------------ 5. library R classes

  static void libraryRClasses(Map<String, String[]> aarMeta, Path appRtxt, Path gen, String appPkg) throws IOException {
    Map<String, String> app = new HashMap<>();
    for (String l : Files.readAllLines(appRtxt, StandardCharsets.UTF_8)) {
      String[] p = parseRLine(l);
      if (p != null) app.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    Map<String, Map<String, Map<String, String>>> byPkg = new TreeMap<>();  // pkg -> type -> name -> decl
    int skipped = 0, libs = 0;
    Set<String> skippedFrom = new TreeSet<>();
    for (Map.Entry<String, String[]> e : aarMeta.entrySet()) {
      String pkg = e.getValue()[0], rtxt = e.getValue()[1];
      // Skips the app's own package, whose R.java aapt already wrote, and AARs without a package
      // or R.txt.
      if (pkg == null || pkg.equals(appPkg) || rtxt == null || rtxt.isBlank()) continue;
      libs++;
      Map<String, Map<String, String>> types = byPkg.computeIfAbsent(pkg, k -> new TreeMap<>());
      for (String l : rtxt.split("\r?\n")) {
        String[] p = parseRLine(l);
        if (p == null) continue;
        String v = app.get(p[0] + " " + p[1] + " " + p[2]);
        // A library symbol missing from the app's R.txt has no final id and is left out of the
        // class.
        if (v == null) { skipped++; skippedFrom.add(e.getKey()); continue; }
        // "[]" in the key keeps an int and an int[] of the same name apart.
        types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2] + (p[0].equals("int[]") ? "[]" : ""),
            "public static final " + p[0] + " " + p[2] + "=" + v + ";");
      }
    }
    int files = 0;
    long bytes = 0;
    for (Map.Entry<String, Map<String, Map<String, String>>> e : byPkg.entrySet()) {
      if (e.getValue().isEmpty()) continue;
      StringBuilder sb = new StringBuilder("// generated by tools/AndroidPrep.java from the library R.txt with the app's ids\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\nprivate R() {}\n");
      for (Map.Entry<String, Map<String, String>> t : e.getValue().entrySet()) {
        sb.append("public static final class ").append(t.getKey()).append(" {\nprivate ").append(t.getKey()).append("() {}\n");
        for (String d : t.getValue().values()) sb.append(d).append('\n');
        sb.append("}\n");
      }
      sb.append("}\n");
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
      Files.write(f, data);
      files++;
      bytes += data.length;
    }
    log("library R classes: " + files + " packages from " + libs + " AARs (" + (bytes / 1024) + " KiB) -> " + gen);
    if (skipped > 0) log("note: " + skipped + " symbols of library R.txt files are not in the app's R.txt and were skipped (from " + skippedFrom + ")");
  }

  /** "int id foo 0x7f0b0001" / "int[] styleable Foo { 0x1, 0x2 }" -> {kind, type, name, javaValue}. */
  static String[] parseRLine(String l) {
    l = l.trim();
    if (l.isEmpty()) return null;
    // The limit of four keeps the whole array text in the last part: "int[] styleable Foo { 0x1,
    // 0x2 }" gives "{0x1,0x2}" below, and "{ }" gives "{}".
    String[] p = l.split("\\s+", 4);
    if (p.length < 4 || !(p[0].equals("int") || p[0].equals("int[]"))) return null;
    String v = p[3].trim();
    if (p[0].equals("int[]")) {
      String inner = v.replace("{", "").replace("}", "").trim();
      v = "{" + (inner.isEmpty() ? "" : String.join(",", inner.split("\\s*,\\s*"))) + "}";
    }
    return new String[] {p[0], p[1], p[2], v};
  }

  // ------------------------------------------------------------------ helpers

  static int run(List<String> cmd, Path logFile) throws IOException, InterruptedException {
    // Output and errors of the tool go together into the log file.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile());
    try {
      return pb.start().waitFor();
    } catch (IOException e) {
      fail("cannot run " + cmd.get(0) + " (" + e.getMessage() + "); install it: apt-get install aapt android-framework-res");
      return -1;
    }
  }

  static void printErrors(Path logFile) throws IOException {
    if (!Files.isRegularFile(logFile)) return;
    // ISO-8859-1 decodes any byte sequence, so an unusual log never makes reading fail.
    List<String> lines = Files.readAllLines(logFile, StandardCharsets.ISO_8859_1);
    List<String> errs = lines.stream().filter(l -> l.toLowerCase(Locale.ROOT).contains("error")).collect(Collectors.toList());
    // When no line mentions "error", the last 30 lines are shown instead; at most 40 lines are
    // printed either way.
    if (errs.isEmpty()) errs = lines.subList(Math.max(0, lines.size() - 30), lines.size());
    int max = 40;
    for (String l : errs.subList(0, Math.min(max, errs.size()))) System.err.println("  " + l);
    if (errs.size() > max) System.err.println("  ... " + (errs.size() - max) + " more in " + logFile);
  }

  static String quote(String s) {
    // Plain words are kept as they are; anything else is single-quoted for a POSIX shell, with
    // each ' written as '\'' so "it's" becomes 'it'\''s'.
    return s.matches("[A-Za-z0-9_./=:@+,-]+") ? s : "'" + s.replace("'", "'\\''") + "'";
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order deletes children before their folders, so each folder is empty when its
      // turn comes.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}

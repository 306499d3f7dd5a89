# Writes a library's R.java: the symbols named in the library's R.txt (second and later files), each
# with the value aapt gave it in the app's R.txt (first file). R.txt lines:
#   int <type> <name> <value>           int[] styleable <name> { v1, v2, ... }
FNR == NR { key = $2 " " $3; val[key] = $0; next }
{
  key = $2 " " $3
  if (key in done) next
  done[key] = 1
  if (!(key in val)) { printf("r-txt-to-java: %s: no %s %s in the app's R.txt\n", pkg, $2, $3) > "/dev/stderr"; next }
  if (!($2 in seen)) { seen[$2] = 1; types[++ntypes] = $2 }
  line = val[key]
  if ($1 == "int[]") {
    v = line; sub(/^[^{]*\{ */, "", v); sub(/ *\} *$/, "", v)
    body[$2] = body[$2] "    public static final int[] " $3 " = { " v " };\n"
  } else {
    split(line, f, " ")
    body[$2] = body[$2] "    public static final int " $3 " = " f[4] ";\n"
  }
}
END {
  print "/* Generated from R.txt by tools/r-txt-to-java.awk. Do not edit. */"
  print "package " pkg ";"
  print ""
  print "public final class R {"
  print "  private R() {}"
  for (i = 1; i <= ntypes; i++) {
    t = types[i]
    print "  public static final class " t " {"
    print "    private " t "() {}"
    printf("%s", body[t])
    print "  }"
  }
  print "}"
}

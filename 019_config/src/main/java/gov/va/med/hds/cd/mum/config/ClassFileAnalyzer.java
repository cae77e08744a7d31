package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Analyze java class files to find class dependencies.
 */
public class ClassFileAnalyzer implements IConfigConstants {

  /**
   * Sets whether the ignore interfaces are honoured by isStartup() and isApplication().
   */
  public static void SetUseIgnoreInterfaces(boolean value) {
    useIgnoreInterfaces = value;
  }
  /**
   * Static, so the setting applies to every analyzer.
   */
  private static boolean useIgnoreInterfaces = true;

  // Constant Types
  private static final int CONSTANT_Class = 7;
  private static final int CONSTANT_Fieldref = 9;
  private static final int CONSTANT_Methodref = 10;
  private static final int CONSTANT_InterfaceMethodref = 11;
  private static final int CONSTANT_String = 8;
  private static final int CONSTANT_Integer = 3;
  private static final int CONSTANT_Float = 4;
  private static final int CONSTANT_Long = 5;
  private static final int CONSTANT_Double = 6;
  private static final int CONSTANT_NameAndType = 12;
  private static final int CONSTANT_Utf8 = 1;
  private static final int CONSTANT_MethodHandle = 15;
  private static final int CONSTANT_MethodType = 16;
  private static final int CONSTANT_Dynamic = 17;
  private static final int CONSTANT_InvokeDynamic = 18;
  private static final int CONSTANT_Module = 19;
  private static final int CONSTANT_Package = 20;
  private static final int CONSTANT_TYPE_COUNT = 21;
  private static final int CONSTANT_INVALID = 13;

  // class file flags
  private static final int ACC_INTERFACE = 0x200;
  private static final int ACC_ABSTRACT = 0x400;

  private static final int[] dependantTypes = new int[] {
      CONSTANT_Class, CONSTANT_NameAndType
  };

  /**
   * Interface names are held in internal form with '/' so they compare directly with constant pool
   * strings such as "gov/va/med/hds/cd/mum/boot/IStartup". If any of these interface classes
   * cannot be loaded, class initialization fails with NoClassDefFoundError.
   */
  private static final String startupClass =
      (ClassFileAnalyzer.startupClassCache == null ? (startupClassCache = classForName("gov.va.med.hds.cd.mum.boot.IStartup"))
          : ClassFileAnalyzer.startupClassCache).getName().replace('.', '/');

  private static final String ignoreStartupClass =
      (ClassFileAnalyzer.ignoreStartupClassCache == null ? (ignoreStartupClassCache =
          classForName("gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup"))
          : ClassFileAnalyzer.ignoreStartupClassCache).getName().replace('.', '/');

  private static final String applicationClass =
      (ClassFileAnalyzer.applicationClassCache == null ? (applicationClassCache = classForName("gov.va.med.hds.cd.mum.IApplication"))
          : ClassFileAnalyzer.applicationClassCache).getName().replace('.', '/');

  private static final String ignoreApplicationClass =
      (ClassFileAnalyzer.ignoreApplicationClassCache == null ? (ignoreApplicationClassCache =
          classForName("gov.va.med.hds.cd.mum.utils.IIgnoreApplication"))
          : ClassFileAnalyzer.ignoreApplicationClassCache).getName().replace('.', '/');

  private boolean hasIgnoreApplication;
  private boolean hasIgnoreStartup;
  private boolean isApplication;
  private boolean isStartup;
  private String className;

  private SimpleList dependencies;

  private final char refChar = 'L';
  private final char endrefChar = ';';
  private static final String[] encodedSpec = new String[] {
      "[", "("
  };

  private byte buffer[] = new byte[4];

  // cached class objects of the interfaces looked for
  static Class startupClassCache;
  static Class ignoreStartupClassCache;
  static Class applicationClassCache;
  static Class ignoreApplicationClassCache;

  /**
   * Creates a new ClassFileAnalyzer.
   */
  public ClassFileAnalyzer() {
    dependencies = new SimpleList();
    reset();
  }

  /**
   * Parses an InputStream and builds a list of dependencies. NOTE: This method closes the stream.
   * 
   * @param stream the stream of data from a class file.
   * @throws InvalidFileStreamException if the stream does not appear to contain proper java class file contents.
   */
  public void analyzeClass(InputStream stream) throws InvalidFileStreamException {
    analyzeClass(stream, true);
  }

  /**
   * Parses an InputStream and builds a list of dependencies.
   * 
   * @param dataStream the stream of java class file contents
   * @param close if true, the stream will be closed before returning
   * @throws InvalidFileStreamException if the stream does not appear to contain proper java class file contents.
   */
  public void analyzeClass(InputStream dataStream, boolean close) throws InvalidFileStreamException {
    // Clear the previous class's results first so they never mix with this one's.
    reset();
    InputStream stream = dataStream;
    try {
      try {
        // With close false, the wrappers are left open, and the buffer may already have read bytes
        // past the class data from dataStream.
        if (!(stream instanceof BufferedInputStream)) {
          stream = new BufferedInputStream(stream);
        }
        if (!(stream instanceof DataInputStream)) {
          stream = new DataInputStream(stream);
        }
        decodeData((DataInputStream) stream);
      } finally {
        if (close) {
          stream.close();
        }
      }
    } catch (IOException e) {
      // decodeData already converts read errors, so only a failure in close reaches this handler.
      badFile();
    }
  }

  /** Reset parser for analyzing another class */
  private void reset() {
    hasIgnoreApplication = false;
    hasIgnoreStartup = false;
    isApplication = false;
    isStartup = false;
    className = "";
    dependencies.clear();
  }

  /** Parse the data in the java class file. */
  private void decodeData(DataInputStream data) throws InvalidFileStreamException {
    try {
      verifyClassSignature(data); // Should be first thing
      readVersion(data);

      // Constants
      int count = getConstantPoolSize(data);
      processConstantPool(data, count);
      processClassData(data);
    } catch (IOException e) {
      throw new InvalidFileStreamException("IO Error Reading File Stream", e);
    }
  }

  /**
   * Read the version of the class file
   */
  private void readVersion(DataInputStream data) throws IOException {
    // Minor and major version, 2 bytes each.
    data.read(buffer, 0, 4); // Read and ignore version of file
  }

  /**
   * Read the class file to find it's name, and if we encounter startups or applications interfaces.
   */
  private void processClassData(DataInputStream data) throws IOException, InvalidFileStreamException {
    int accessFlags = data.readShort();
    boolean isImplementableClass = (accessFlags & ACC_INTERFACE) == 0 && (accessFlags & ACC_ABSTRACT) == 0;
    Constant con = readPoolEntry(data);
    className = con.getString(0).replace('/', '.');
    // Interfaces are inspected only for concrete classes, so abstract classes and interfaces are
    // never reported as startup or application classes. Only directly declared interfaces are
    // compared.
    if (isImplementableClass) {
      // Skip the 2-byte super_class index to reach interfaces_count.
      data.read(buffer, 0, 2);
      int interfaceCount = data.readUnsignedShort();
      if (interfaceCount > 0) {
        for (int i = 0; i < interfaceCount; i++) {
          con = readPoolEntry(data);
          String temp = con.getString(0);
          if (startupClass.equals(temp)) {
            isStartup = true;
          }
          if (applicationClass.equals(temp)) {
            isApplication = true;
          }
          if (ignoreStartupClass.equals(temp)) {
            hasIgnoreStartup = true;
          }
          if (ignoreApplicationClass.equals(temp)) {
            hasIgnoreApplication = true;
          }
        }
      }
    }
  }

  /**
   * Reads a 1-based constant pool index, as this_class and each interface are given, and returns
   * its constant. An index out of range, or a null slot (a numeric constant or the second half of
   * a long or double), is a bad file.
   */
  private static Constant readPoolEntry(DataInputStream data) throws IOException, InvalidFileStreamException {
    int index = data.readUnsignedShort() - 1;
    if (index < 0 || index >= Constant.Constants().size()) {
      badFile();
    }
    Constant con = (Constant) Constant.Constants().get(index);
    if (con == null) {
      badFile();
    }
    return con;
  }

  /**
   * Throw an InvalidFileStreamException for a bad class file.
   */
  private static void badFile() throws InvalidFileStreamException {
    badFile("", null);
  }

  /**
   * Throw an InvalidFileStreamException for a bad class file.
   */
  private static void badFile(String msg, Exception e) throws InvalidFileStreamException {
    if ("".equals(msg)) {
      msg = "Invalid Class File";
    }
    if (e == null) {
      throw new InvalidFileStreamException(msg);
    } else {
      throw new InvalidFileStreamException(msg, e);
    }
  }

  /** Extract Data Type Dependencies */
  private void processConstantPool(DataInputStream data, int count) throws IOException, InvalidFileStreamException {
    // Constant state is static, so every analyzer instance shares one pool, and Constants()
    // describes only the most recent parse.
    Constant.Reset(count);
    for (int i = 0; i < count; i++) {
      Constant.loadConstant(data);
      // Long and double constants occupy two pool slots, but the second slot has no bytes in the
      // stream. It is skipped here after checkForTwoEntryConstant has stored a null for it,
      // keeping used.get(n - 1) aligned with pool index n.
      if (Constant.twoEntryConstant()) {
        i++;
      }
    }
    // Runs only after the whole pool is read, since a constant may refer to an entry that appears
    // later.
    addDependencies();
  }

  /**
   * Retrieve the size of the constant pool.
   */
  private int getConstantPoolSize(DataInputStream data) throws IOException {
    return data.readUnsignedShort() - 1;
  }

  /**
   * Verify that the first 4 bytes of the class file contain the correct signagure/magi number/identifier which should
   * be <b>0xCAFEBABE</b>
   */
  private void verifyClassSignature(DataInputStream data) throws IOException, InvalidFileStreamException {
    data.read(buffer, 0, 4);
    if (buffer[0] != (byte) 0xCA || buffer[1] != (byte) 0xFE || buffer[2] != (byte) 0xBA || buffer[3] != (byte) 0xBE) {
      badFile();
    }
  }

  /** Extract data type dependencies from a list of Constants */
  private void addDependencies() {
    List list = Constant.Constants();
    // Types form the outer loop, so all Class dependencies are added before any found in
    // NameAndType descriptors.
    for (int i = 0; i < dependantTypes.length; i++) {
      for (int j = 0; j < list.size(); j++) {
        Constant con = (Constant) list.get(j);
        if (con != null && con.code == dependantTypes[i]) {
          addDependency(con);
        }
      }
    }
  }

  /**
   * Add a dependency that is a Constant reference.
   */
  private void addDependency(Constant con) {
    // For a Class constant index2 is -1, so getString(1) returns "" and adds nothing. For a
    // NameAndType, index 0 is the member name and index 1 its descriptor.
    addDependantString(con.getString(0));
    addTypeDependency(con.getString(1));
  }

  /**
   * Add a dependent class
   */
  private void addDependantString(String str) {
    if ("".equals(str)) {
      return;
    }
    boolean add = true;
    for (int i = 0; i < encodedSpec.length; i++) {
      // Array class names such as "[Ljava/lang/String;" and method descriptors starting with "("
      // are scanned as descriptors rather than taken as plain names.
      if (str.startsWith(encodedSpec[i])) {
        addTypeDependency(str);
        add = false;
        break;
      }
    }
    if (add) {
      addDependency(str);
    }
  }

  /**
   * If the line contains path separation characters, it's a class to be referenced as a dependency.
   */
  private void addDependency(String s) {
    // Only names with a package part are kept; default-package classes and primitive type letters
    // contain no '/'. Classes under the boot package and those listed by JVMAnalyzer.getClasses()
    // are excluded.
    if (!"".equals(s) && s.indexOf('/') > 0) {
      String str = s.replace('/', '.');
      if (!("".equals(str)) && !str.startsWith("gov.va.med.hds.cd.mum.boot.")
          && !JVMAnalyzer.getClasses().contains(str)) {
        dependencies.add(str);
      }
    }
  }

  /**
   * Look for class dependencies within an encoded type descriptor.
   */
  private void addTypeDependency(String s) {
    if ("".equals(s)) {
      return;
    }
    int i = 0;
    int len = s.length();
    while (i < len) {
      // Each 'L' up to the next ';' is a class reference, so "(Ljava/lang/String;I)V" yields
      // java/lang/String.
      if (s.charAt(i) == refChar) {
        int j = s.indexOf(endrefChar, i);
        if (j > i) {
          addDependency(s.substring(i + 1, j));
          // Jump to the ';' so an 'L' inside the class name is not read as a new reference. An 'L'
          // with no later ';' is skipped.
          i = j;
        } else {
          ++i;
        }
      } else {
        ++i;
      }
    }
  }

  /**
   * Retrieve the list of dependencies for this class
   */
  public SimpleList getDependencies() {
    // This is the analyzer's own list; the next analyzeClass clears it, so copy it before parsing
    // another class.
    return dependencies;
  }

  /**
   * Retrieve the name of the class
   */
  public String getClassName() {
    return className;
  }

  /**
   * true if the class appears to implement the IStartup interface.
   */
  public boolean isStartup() {
    // With useIgnoreInterfaces set, implementing the ignore interface cancels the startup flag.
    boolean result = isStartup;
    if (result && useIgnoreInterfaces) {
      if (hasIgnoreStartup) {
        result = false;
      }
    }
    return result;
  }

  /**
   * true if the class appears to implement the IApplication interface.
   */
  public boolean isApplication() {
    boolean result = isApplication;
    if (result && useIgnoreInterfaces) {
      if (hasIgnoreApplication) {
        result = false;
      }
    }
    return result;
  }

  /*
   * Loads a class by name, reporting a missing class as a NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Raised as an Error so the static field initializers need no checked exception handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static class Constant {
    byte code;
    String value;
    boolean isUTF;
    int index1;
    int index2;

    static int maxCount;

    // Storage for Constants
    private static ArrayList pool = new ArrayList();
    private static ArrayList used = new ArrayList();
    private static ConstantDataReader[] reader;

    // Support 2 entry constants
    private static boolean lastConstantWasTwoEntryConstant;
    boolean twoEntries;

    static {
      ConstantDataReader strReader = new StringConstantDataReader();
      ConstantDataReader dblStrReader = new DoubleStringConstantDataReader();
      ConstantDataReader nullReader = new NullConstantDataReader();
      // Tags 0 to 20 index this table directly. Tags with no reader, and any value of 21 or more,
      // end the parse with InvalidFileStreamException.
      reader = new ConstantDataReader[CONSTANT_TYPE_COUNT];
      for (int i = 0; i < reader.length; i++) {
        reader[i] = nullReader;
      }
      reader[CONSTANT_Class] = strReader;
      reader[CONSTANT_String] = strReader;
      reader[CONSTANT_Fieldref] = dblStrReader;
      reader[CONSTANT_Methodref] = dblStrReader;
      reader[CONSTANT_InterfaceMethodref] = dblStrReader;
      reader[CONSTANT_NameAndType] = dblStrReader;
      reader[CONSTANT_Integer] = new IntConstantDataReader();
      reader[CONSTANT_Float] = new FloatConstantDataReader();
      reader[CONSTANT_Long] = new LongConstantDataReader();
      reader[CONSTANT_Double] = new DoubleConstantDataReader();
      reader[CONSTANT_Utf8] = new UTFConstantDataReader();
      // The tags of newer class files are skipped; they name no class the analysis needs.
      reader[CONSTANT_MethodHandle] = new SkipConstantDataReader(3);
      reader[CONSTANT_MethodType] = new SkipConstantDataReader(2);
      reader[CONSTANT_Dynamic] = new SkipConstantDataReader(4);
      reader[CONSTANT_InvokeDynamic] = new SkipConstantDataReader(4);
      reader[CONSTANT_Module] = new SkipConstantDataReader(2);
      reader[CONSTANT_Package] = new SkipConstantDataReader(2);
    }

    /**
     * Reset - Recollect Used Constants as Unused, prepare for new constants.
     */
    public static void Reset(int count) {
      // Move the previous parse's constants back into the pool for reuse; null placeholders are
      // dropped.
      maxCount = count;
      for (int i = 0; i < used.size(); i++) {
        Object obj = used.get(i);
        if (obj != null) {
          pool.add(obj);
        }
      }
      used.clear();
    }

    public static boolean twoEntryConstant() {
      return lastConstantWasTwoEntryConstant;
    }

    public static void loadConstant(DataInputStream data) throws InvalidFileStreamException {
      Constant con;
      lastConstantWasTwoEntryConstant = false;
      // A pooled object that loads nothing stays in the pool and is tried again for the next
      // constant.
      if (pool.size() > 0) {
        con = getConstantFromPool(data);
      } else {
        con = getNewConstant(data);
      }
      used.add(con);
    }

    private static Constant getNewConstant(DataInputStream data) throws InvalidFileStreamException {
      Constant con = null;
      con = new Constant();
      if (!con.canLoadConstant(data)) {
        pool.add(con);
        checkForTwoEntryConstant(con);
        con = null;
      }
      return con;
    }

    private static Constant getConstantFromPool(DataInputStream data) throws InvalidFileStreamException {
      Constant con = null;
      int cnt = pool.size();
      con = (Constant) pool.get(cnt - 1);
      if (con.canLoadConstant(data)) {
        pool.remove(cnt - 1);
      } else {
        checkForTwoEntryConstant(con);
        con = null;
      }
      return con;
    }

    private static void checkForTwoEntryConstant(Constant con) {
      if (con.twoEntries) {
        used.add(null);
        lastConstantWasTwoEntryConstant = true;
      }
    }

    public boolean canLoadConstant(DataInputStream data) throws InvalidFileStreamException {
      try {
        code = data.readByte();
        // readByte is signed, so tag bytes above 127 arrive negative and are treated as invalid.
        if (code < 0 || code >= CONSTANT_TYPE_COUNT) {
          code = CONSTANT_INVALID;
        }
        return reader[code].canLoadConstant(this, data);
      } catch (IOException e) {
        throw new InvalidFileStreamException(e.getMessage(), e);
      }
    }

    public byte getCode() {
      return code;
    }

    /**
     * Index 0 follows index1 and index 1 follows index2, asking the referenced constant for the
     * same index until a Utf8 constant is reached. An unset index or a null slot yields "". For a
     * Fieldref, getString(1) goes through its NameAndType to the field descriptor.
     */
    public String getString(int index) {
      if (isUTF) {
        return value;
      } else {
        Constant con = null;
        if (index == 0 && index1 >= 0) {
          con = (Constant) used.get(index1);
        } else if (index == 1 && index2 >= 0) {
          con = (Constant) used.get(index2);
        }
        if (con == null) {
          return "";
        }
        return con.getString(index);
      }
    }

    public int count() {
      if (index2 >= 0) {
        return 2;
      }
      return 1;
    }

    public static List Constants() {
      return used;
    }
  }

  private abstract static class ConstantDataReader {
    /**
     * Attempt to load constants consumes input based on constant type.
     * 
     * @return true if the constant was fully loaded.
     */
    public boolean canLoadConstant(Constant con, DataInputStream data) throws InvalidFileStreamException {
      // Constant objects are recycled, so every field is cleared before a reader fills it.
      con.value = "";
      con.index1 = -1;
      con.index2 = -1;
      con.isUTF = false;
      con.twoEntries = false;
      boolean result = false;
      try {
        result = canLoad(con, data);
      } catch (IOException e) {
        badFile(e);
      }
      return result;
    }

    protected abstract boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException,
        IOException;

    /** Throw an InvalidFileStreamException exception */
    protected void badFile() throws InvalidFileStreamException {
      throw new InvalidFileStreamException();
    }

    /** Throw an InvalidFileStreamException exception embeding another exception */
    protected void badFile(Exception e) throws InvalidFileStreamException {
      throw new InvalidFileStreamException(e.getMessage(), e);
    }
  }

  private static class StringConstantDataReader extends ConstantDataReader {
    /** Constant using 1 index reference. */
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      // Pool indexes are 1-based, and subtracting 1 maps them to positions in the used list. A
      // stored 0, or a value above the pool size, is rejected.
      con.index1 = data.readUnsignedShort() - 1;
      if (con.index1 < 0 || con.index1 >= Constant.maxCount) {
        badFile();
      }
      return true;
    }
  }

  private static class DoubleStringConstantDataReader extends StringConstantDataReader {
    /** Constant using 2 index reference. */
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      super.canLoad(con, data);
      con.index2 = data.readUnsignedShort() - 1;
      if (con.index2 < 0 || con.index2 >= Constant.maxCount) {
        super.badFile();
      }
      return true;
    }
  }

  private static class IntConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      data.readInt();
      // Numeric values are not needed for dependencies; returning false stores a null slot instead
      // of the constant.
      return false;
    }
  }

  private static class FloatConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      data.readFloat();
      return false;
    }
  }

  private static class LongConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      data.readLong();
      con.twoEntries = true;
      return false;
    }
  }

  private static class DoubleConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      data.readDouble();
      con.twoEntries = true;
      return false;
    }
  }

  private static class UTFConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      // readUTF reads a 2-byte length followed by modified UTF-8, the same layout as a
      // CONSTANT_Utf8 entry.
      con.value = data.readUTF();
      con.isUTF = true;
      return true;
    }
  }

  private static class SkipConstantDataReader extends ConstantDataReader {
    private int length;

    SkipConstantDataReader(int length) {
      this.length = length;
    }

    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      data.readFully(new byte[length]);
      return false;
    }
  }

  private static class NullConstantDataReader extends ConstantDataReader {
    protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
      super.badFile();
      return false;
    }
  }
}

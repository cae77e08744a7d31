package gov.va.med.hds.cd.mum.test;

/**
 * The mock plugin data the MUM tests build their gold and client trees from. The original rows
 * are lost; these are rebuilt from what the tests show (ids, versions, modules, startup and
 * application rows, the good and existing configurations). CONFIG_XML, the exact configuration
 * written for GOOD_CONFIG, could not be rebuilt, so the tests comparing against it or against
 * exact file checksums do not run (see README).
 * Columns: id_version, gold directory, module, required "id_version"s, packages (a DummyClass
 * each), packages whose DummyClass the first class uses, published classes, plugin classes.
 */
public interface IMUMTestConstants {

    public static final String[] NONE = {};

    public static final Object[][] MOCKJAR_DATA = {
        { "NoteEditor_1.0.0", "NoteEditor", "MoreNotes",
            new String[] { "NoteCore_1.0.0", "NoteTest_0.7534.0", "Runtime_1.0.0" },
            new String[] { "tiu.notes.editor" }, new String[] { "tiu.notes.internal", "something.not.found" },
            new String[] { "*" }, NONE },
        { "NoteTest_0.7534.0", "NoteTest", "", NONE, new String[] { "tiu.notes.test" }, NONE, new String[] { "*" }, NONE },
        { "VendorNoteEditor_0.0.1", "VendorNoteEditor", "", new String[] { "NoteCore_1.0.0" },
            new String[] { "vendor.notes" }, NONE, NONE, NONE },
        { "NoteCore_1.0.0", "NoteCore1", "Notes", new String[] { "Runtime_1.0.0" },
            new String[] { "tiu.notes", "tiu.notes.internal" }, NONE, new String[] { "*" }, NONE },
        { "NoteCore_2.0.0", "NoteCore", "Notes", new String[] { "Runtime_1.0.0" },
            new String[] { "tiu.notes", "tiu.notes.internal" }, NONE, new String[] { "tiu.notes.*" }, NONE },
        { "MyLib_1.0.0", "MyLib", "", NONE, new String[] { "my.lib" }, new String[] { "runtime" }, new String[] { "*" }, NONE },
        { "PCEForms_1.0.0", "PCEForms", "PCE", new String[] { "PCE_1.0.0" }, new String[] { "pce.forms" },
            new String[] { "pce" }, new String[] { "*" }, NONE },
        { "ReminderCore_1.0.0", "ReminderCore", "Reminders", new String[] { "Runtime_1.0.0" },
            new String[] { "reminders" }, NONE, new String[] { "*" }, NONE },
        { "RemDialogs_1.0.0", "RemDialogs1", "Reminders", new String[] { "ReminderCore_1.0.0" },
            new String[] { "reminders.dialogs" }, new String[] { "reminders" }, NONE, NONE },
        { "TemplateFields_1.5.0", "TemplateFields", "", new String[] { "Runtime_1.0.0" },
            new String[] { "tiu.templates", "tiu.templates.fields" }, NONE,
            new String[] { "tiu.templates.DummyClass", "tiu.templates.fields.DummyClass" }, NONE },
        { "PCE_1.0.0", "PCE", "PCE", new String[] { "Runtime_1.0.0" }, new String[] { "pce" }, NONE,
            new String[] { "pce.DummyClass" }, NONE },
        { "RemDialogs_2.0.0", "RemDialogs", "Reminders", new String[] { "ReminderCore_1.0.0" },
            new String[] { "reminders.dialogs" }, new String[] { "reminders" }, NONE, NONE },
        { "OrdersCore_2.0.0", "Orders", "Orders", new String[] { "Runtime_1.0.0" }, new String[] { "orders" },
            NONE, new String[] { "*" }, NONE },
        { "OrderDialogs_1.0.0", "OrderDialogs", "Orders", new String[] { "OrdersCore_2.0.0" },
            new String[] { "orders.dialogs" }, new String[] { "orders" }, NONE, NONE },
        { "Labs_1.0.0", "Labs", "", new String[] { "OrdersCore_2.0.0" }, new String[] { "labs" },
            new String[] { "orders" }, NONE, NONE },
        { "Runtime_1.0.0", "Runtime", "", NONE, new String[] { "runtime" }, NONE, new String[] { "*" }, NONE },
        { "Vitals_1.0.0", "Vitals", "", new String[] { "Runtime_1.0.0" }, new String[] { "vitals" },
            new String[] { "imaging" }, NONE, NONE },
        { "Consults_1.0.0", "Consults", "", new String[] { "OrdersCore_2.0.0" }, new String[] { "consults" },
            new String[] { "orders" }, NONE, NONE },
        { "Problems_1.0.0", "Problems", "", new String[] { "Runtime_1.0.0" }, new String[] { "problems" },
            NONE, new String[] { "*" }, NONE },
        { "Allergies_1.0.0", "Allergies", "", new String[] { "Problems_1.0.0" }, new String[] { "allergies" },
            new String[] { "problems" }, NONE, NONE },
        { "Imaging_1.0.0", "Imaging", "", new String[] { "Runtime_1.0.0" }, new String[] { "imaging" },
            NONE, NONE, NONE },
    };

    public static final int[] ALL_PLUGINS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
    public static final int[] EXISTING_CONFIG = { 2, 5, 10, 11, 15, 16, 18, 20 };
    public static final int[] GOOD_CONFIG = { 3, 4, 6, 7, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20 };
    /** The GOOD_CONFIG rows each GOOD_CONFIG row requires, parallel to GOOD_CONFIG. */
    public static final int[][] GOOD_CONFIG_PREREQUISITE_PLUGINS = {
        { 15 }, { 15 }, { 10 }, { 15 }, { 15 }, { 15 }, { 7 }, { 15 }, { 12 }, { 12 }, {}, { 12 }, { 15 }, { 18 }, { 15 } };
    public static final int[] STARTUP_PACKAGES = { 0, 2, 4 };
    public static final int[] APPLICATION_PACKAGES = { 4 };
    /** The configuration written for GOOD_CONFIG: lost. */
    public static final String[] CONFIG_XML = {};
}

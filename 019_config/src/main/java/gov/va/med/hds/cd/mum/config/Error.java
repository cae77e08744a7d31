/*
 * Defines the configuration manager's error catalogue: one ErrorType constant per kind of
 * configuration problem, each owning a single bit as its error code, paired with an Error subclass
 * that the type's createError builds anew on each call. An Error can hold two plugin lists, one of
 * plugins that need something and one of plugins found that could supply it, which callers fill
 * through addPlugin and addFound; MessageError subclasses also carry a message. toString builds a
 * multi-line report through generateStringValue and caches it until textChanged clears the cache
 * after a list or the message changes. InternalError fixes the report layout, and each concrete
 * error plugs in its cause, message and list sections by overriding the generate hooks.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * The base class of various errors.
 */
public abstract class Error {

    /**
     * An object used to create Error objects.  Each type gets its own bit
     * as an error code; each call to createError returns a new error.
     */
    public abstract static class ErrorType {
        /**
         * Shared by every ErrorType instance: the number the next constructed type will take, so
         * numbers follow construction order.
         */
        private static int errorCount = 0;
        /**
         * A single set bit, 1 shifted left by errorNumber, so codes of different types can be
         * OR-ed into one mask and tested apart.
         */
        private long errorCode;
        /**
         * Field initialisers run before the constructor body, so this captures the count before
         * the constructor increments it; the first type built gets 0, the second 1, and so on.
         */
        private int errorNumber = errorCount;
        protected String errorClassName;

        /**
         * Each construction consumes one number, even when it then throws.
         */
        protected ErrorType() {
            errorCount += 1;
            // The shift is done in int before widening to long, so number 31 yields a negative int
            // and a negative code; the check below then rejects it. At most 31 types (numbers 0 to
            // 30) can be built in one count. For example, number 2 gives code 4.
            errorCode = 1 << errorNumber;
            if(errorCode < 0) {
                throw new IllegalStateException("Too many error codes");
            }
            // Derived from the runtime class of the concrete subclass, such as
            // MissingStartupPlugin, not from ErrorType itself; the report's "Error:" line prints
            // it.
            errorClassName = MUMUtils.getBaseClassName(this.getClass().getName());
        }

        protected int getErrorNumber() { return errorNumber; }
        /**
         * Each call must return a new Error bound to this type, so errors never share plugin lists
         * or cached text.
         */
        protected abstract Error createError();
        protected long getErrorCode() { return errorCode; }
        /**
         * Defaults to true; the two multi-version types override it to return false.
         */
        protected boolean shareMessage() { return true; }
        public String getErrorClassName() { return errorClassName; }

        /**
         * One saved slot only, so test sections cannot be nested: a second start call would
         * overwrite the first saved count.
         */
        private static int oldCount;

        /**
         * Must be paired with stopErrorCountTest; between the two calls, newly built types are
         * numbered from 0 again and reuse bits already held by the constants below.
         */
        protected static void startErrorCountTest() {
            oldCount = errorCount;
            errorCount = 0;
        }

        /**
         * Restores the count saved by startErrorCountTest, so numbering resumes where it was
         * before the test.
         */
        protected static void stopErrorCountTest() {
            errorCount = oldCount;
        }
    }

    // The error types handled by the configuration manager.
    public static final ErrorType MISSING_STARTUP_PLUGIN =
            new MissingStartupPlugin();
    /**
     * These constants are built in declaration order when Error is initialised, so each takes the
     * next bit; if no other ErrorType was built first, MISSING_STARTUP_PLUGIN gets number 0 (code
     * 1), this one number 1 (code 2), and the last of the 21 gets number 20.
     */
    public static final ErrorType MISSING_APPLICATION_PLUGIN =
            new MissingApplicationPlugin();
    public static final ErrorType MULTIPLE_STARTUP_PLUGINS =
            new MultipleStartupPlugins();
    public static final ErrorType MULTIPLE_APPLICATION_PLUGINS =
            new MultipleApplicationPlugins();
    public static final ErrorType STARTUP_PLUGIN_MISSING_BOOT_JAR =
            new StartupPluginMissingBootJar();
    public static final ErrorType UNAVAILABLE_DEPENDENT_PLUGIN =
            new UnavailableDependentPlugin();
    public static final ErrorType UNRESOLVED_DEPENDENT_PLUGIN =
            new UnresolvedDependentPlugin();
    public static final ErrorType UNAVAILABLE_EXTENSION_POINT =
            new UnavailableExtensionPoint();
    public static final ErrorType UNRESOLVED_EXTENSION_POINT =
            new UnresolvedExtensionPoint();
    public static final ErrorType UNREACHABLE_EXTENSION_POINT =
            new UnreachableExtensionPoint();
    public static final ErrorType UNAVAILABLE_DEPENDENT_CLASS =
            new UnavailableDependentClass();
    public static final ErrorType UNRESOLVED_DEPENDENT_CLASS =
            new UnresolvedDependentClass();
    public static final ErrorType UNREACHABLE_DEPENDENT_CLASS =
            new UnreachableDependentClass();
    public static final ErrorType UNPUBLISHED_DEPENDENT_CLASS =
            new UnpublishedDependentClass();
    public static final ErrorType UNAVAILABLE_DECLARED_CLASS =
            new UnavailableDeclaredClass();
    public static final ErrorType UNRESOLVED_DECLARED_CLASS =
            new UnresolvedDeclaredClass();
    public static final ErrorType UNREACHABLE_DECLARED_CLASS =
            new UnreachableDeclaredClass();
    public static final ErrorType UNPUBLISHED_DECLARED_CLASS =
            new UnpublishedDeclaredClass();
    public static final ErrorType CYCLIC_DEPENDENCY =
            new CyclicDependency();
    public static final ErrorType MULTI_VERSION_DEPENDENCY =
            new MultiVersionDependency();
    public static final ErrorType MULTI_VERSION_HAS_EXTENSIONS =
            new MultiVersionHasExtensions();

    /**
     * Plugins that could satisfy what the error is about; null unless the constructor's second
     * flag was true.
     */
    private SimpleList foundList;
    /**
     * Plugins the error is reported against; null unless the constructor's first flag was true.
     */
    private SimpleList pluginList;

    /** The error type that created this error. */
    private ErrorType errorType;

    /** Cached string value of this error; cleared when the text changes. */
    private String text;

    /**
     * hasBag creates the plugin list and hasBag2 the found list; each subclass fixes these flags,
     * which decides which add methods it may receive and which report sections can appear.
     */
    protected Error(ErrorType errorType, boolean hasBag, boolean hasBag2) {
        this.errorType = errorType;
        if (hasBag) pluginList = new SimpleList();
        if (hasBag2) foundList = new SimpleList();
    }

    /**
     * Every change that alters the report text must call this, or toString keeps returning the
     * text cached before the change.
     */
    protected void textChanged() {
        text = null;
    }

    public ErrorType getErrorType() { return errorType; }
    /**
     * Delegates to the type, so all errors made by one ErrorType share the same bit.
     */
    protected long getErrorCode() { return errorType.getErrorCode(); }

    /**
     * Returns the found list.  Not all configuration exceptions have this.
     */
    public SimpleList getFoundList() { return foundList; }

    /**
     * Returns the plugin list.  Not all configuration exceptions have this.
     */
    public SimpleList getPluginList() { return pluginList; }

    /**
     * Add a plugin to the associated error.
     */
    public void addPlugin(IConfigPlugin plugin) {
        // Null plugins are skipped, so the list never holds null and the toString-based sort
        // cannot meet one. A non-null plugin needs an error created with hasBag true; otherwise
        // pluginList is null and this throws NullPointerException.
        if (plugin != null) {
            pluginList.add(plugin);
            textChanged();
        }
    }

    /**
     * Add a found plugin to the associated error.
     */
    public void addFound(IConfigPlugin plugin) {
        // Same rules as addPlugin, but the error must have been created with hasBag2 true.
        if (plugin != null) {
            foundList.add(plugin);
            textChanged();
        }
    }

    public abstract String getMessage();
    protected abstract String generateStringValue();

    public String toString() {
        // Builds the report only on first use or after textChanged reset the cache.
        if (text == null) {
            text = generateStringValue();
        }
        return text;
    }
    
    /**
     * Also serves as the Comparator used to sort its own plugin lists, ordering plugins by their
     * toString text.
     */
    private abstract static class InternalError
            extends Error
            implements IConfigConstants, Comparator {
        protected InternalError(ErrorType errorType, boolean bag, boolean bag2) {
            super(errorType, bag, bag2);
        }
        /**
         * The one-line cause printed after "Cause: ".
         */
        protected abstract String getErrorDescription();

        /**
         * Generates and returns the string representation of this error.
         * Subclasses can override the various generate methods called by
         * this method to modify the output.
         */
        public String generateStringValue() {
            // The report reads, in order: "Error: " plus the type's class name, a line break,
            // "Cause: " plus the description, then the message line if any, then the subclass's
            // list sections, then a closing line break.
            StringBuffer buffer = new StringBuffer();
            buffer.append("Error: ");
            buffer.append(getErrorType().getErrorClassName());
            buffer.append(IBootConstants.EOL);
            buffer.append("Cause: ");
            buffer.append(getErrorDescription());
            // Adds nothing when getMessage returns null, so errors without a message go straight
            // from the cause to the lists.
            generateMessageText(buffer);
            // The hook subclasses override to choose which lists appear, their labels and their
            // order.
            generateOtherText(buffer);
            buffer.append(IBootConstants.EOL);
            return buffer.toString();
        }

        /**
         * The message sits on its own line indented by two spaces.
         */
        protected void generateMessageText(StringBuffer buffer) {
            String msg = getMessage();
            if (msg != null) {
                buffer.append(IBootConstants.EOL);
                buffer.append("  ");
                buffer.append(msg);
            }
        }

        protected void generateOtherText(StringBuffer buffer) {
            generatePluginText(buffer, "");
        }

        /**
         * The plugin list is sorted by toString before printing; the unsorted variant below keeps
         * insertion order, which the cyclic chain needs.
         */
        protected void generatePluginText(StringBuffer buffer, String text) {
            generateListText(buffer, super.getPluginList(), text, true);
        }
        
        protected void generateUnsortedPluginText(StringBuffer buffer, String text) {
            generateListText(buffer, super.getPluginList(), text, false);
        }
        protected void generateFoundText(StringBuffer buffer, String text) {
            generateListText(buffer, super.getFoundList(), text, true);
        }

        /**
         * Writes nothing for a null or empty list. A null text prints only the entries, with no
         * header; an empty text gives the bare header "  Plugin:" or "  Plugins:".
         */
        private void generateListText(StringBuffer buffer,
                                      SimpleList list,
                                      String text,
                                      boolean sort) {
            if (list != null && list.size() > 0) {
                // Sorting only matters for two or more entries, and it is done in place on the
                // list getList returns, using compare below.
                if (sort && list.size() > 1 ) Collections.sort(list.getList(), this);
                if (text != null) {
                    buffer.append(IBootConstants.EOL);
                    buffer.append("  Plugin");
                    // The header is pluralised by the list size: one plugin with text "requiring
                    // dependency" gives "  Plugin requiring dependency:", two give "  Plugins
                    // requiring dependency:".
                    if (list.size() > 1 ) buffer.append("s");
                    if (text.length() > 0) {
                        buffer.append(" ");
                        buffer.append(text);
                    }
                    buffer.append(':');
                }
                // Each entry goes on its own line, indented four spaces, as the plugin's toString.
                for (int i = 0; i < list.size(); i++) {
                    buffer.append(IBootConstants.EOL);
                    buffer.append("    ");
                    buffer.append(list.get(i).toString());
                }
            }
        }
        
        // Comparator interface
        public int compare(Object o1, Object o2) {
        	// Plain String order, so it is case-sensitive and plugins with equal text keep no
        	// guaranteed relative order.
        	return o1.toString().compareTo(o2.toString());
        }
    }

    /**
     * Adds a settable message; getMessage returns null until setMessage is called, so no message
     * line appears before then.
     */
    abstract static class MessageError
            extends InternalError {
        private String message;
        protected MessageError(ErrorType errorType, boolean hasBag,
                               boolean hasBag2) {
            super(errorType, hasBag, hasBag2);
        }

        public String getMessage() { return message; }

        /**
         * The message is associated with the error, not the plugin.
         * Clears the cached text when the message changes.
         */
        protected void setMessage(String string) {
            // Compared by reference: passing the same String again keeps the cache, while a new
            // but equal String still clears it.
            if (message != string) {
                message = string;
                textChanged();
            }
        }
    }

    /**
     * Reports several plugins all implementing one interface; only the plugin list is created.
     */
    private abstract static class MultipleInterfaceError extends  InternalError {
        protected MultipleInterfaceError(ErrorType errorType) {
            super(errorType, true, false);
        }
        /**
         * Writes its own header naming the interface, then passes a null text so the list adds no
         * second header, only the sorted entries.
         */
        protected void generateOtherText(StringBuffer buffer) {
            buffer.append(IBootConstants.EOL);
            buffer.append("  Plugins found implementing the ");
            buffer.append(getInterfaceName());
            buffer.append(" interface");
            buffer.append(":");
            generatePluginText(buffer, null);
        }

        protected abstract String getInterfaceName();
    }

    /**
     * Always has the plugin list of plugins requiring the dependency; hasBag decides whether a
     * found list exists for the plugins that could satisfy it.
     */
    private abstract static class DependencyError extends MessageError {
        protected DependencyError(ErrorType errorType, boolean hasBag) {
            super(errorType, true, hasBag);
        }
        /**
         * The found section prints nothing when the found list was never created, as in the
         * Unavailable errors.
         */
        protected void generateOtherText(StringBuffer buffer) {
            generatePluginText(buffer, "requiring dependency");
            generateFoundText(buffer, "satisfying dependency");
        }
    }

    private abstract static class PluginDependencyError extends DependencyError {
        protected PluginDependencyError(ErrorType errorType, boolean hasBag) {
            super(errorType, hasBag);
        }
        /**
         * The prefix is added on every call: setMessage("x") stores "Plugin dependency: x".
         */
        protected void setMessage(String string) {
            super.setMessage(new StringBuffer()
                    .append("Plugin dependency: ")
                    .append(string)
                    .toString());
        }
    }

    private abstract static class ClassDependencyError extends DependencyError {
        protected ClassDependencyError(ErrorType errorType, boolean hasBag) {
            super(errorType, hasBag);
        }
        /**
         * setMessage("x") stores "Class dependency: x".
         */
        protected void setMessage(String string) {
            super.setMessage(new StringBuffer()
                    .append("Class dependency: ")
                    .append(string)
                    .toString());
        }
        /**
         * Calls MessageError's setMessage directly, skipping the "Class dependency: " prefix, so
         * the declared-class subclasses can apply their own prefix instead of stacking both.
         */
        protected void rootSetMessage(String string) {
            super.setMessage(string);
        }
    }

    /**
     * Always has the plugin list for plugins extending the point; hasBag decides whether a found
     * list exists for plugins implementing it.
     */
    private abstract static class ExtensionPointError extends MessageError {
        protected ExtensionPointError(ErrorType errorType, boolean hasBag) {
            super(errorType, true, hasBag);
        }
        /**
         * setMessage("x") stores "Extension point: x".
         */
        protected void setMessage(String string) {
            super.setMessage(new StringBuffer()
                    .append("Extension point: ")
                    .append(string)
                    .toString());
        }
        protected void generateOtherText(StringBuffer buffer) {
            generatePluginText(buffer, "extending extension point");
            generateFoundText(buffer, "implementing extension point");
        }
    }

    private static class MissingStartupPlugin extends ErrorType {
        /**
         * Passes itself so the new error's getErrorType returns this constant.
         */
        protected Error createError() {return new MissingStartupPluginError(this); }
    }
    private static class MissingStartupPluginError
            extends InternalError {
        protected MissingStartupPluginError(ErrorType errorType) {
            // No lists are created, so the report has only the cause and message, and addPlugin or
            // addFound with a non-null plugin would throw.
            super(errorType, false, false);
        }
        public String getMessage() {
            return IMUMConstants.MISSING_STARTUP_PLUGIN_TXT;
        }
        protected String getErrorDescription() {
            return "Configuration is missing a startup plugin.";
        }
    }

    private static class MissingApplicationPlugin extends ErrorType {
        protected Error createError() {return new MissingApplicationPluginError(this); }
    }
    private static class MissingApplicationPluginError
            extends InternalError {
        protected MissingApplicationPluginError(ErrorType errorType) {
            super(errorType, false, false);
        }
        public String getMessage() {
            return IMUMConstants.MISSING_APPLICATION_PLUGINS_TXT;
        }
        protected String getErrorDescription() {
            return "Configuration is missing an application plugin.";
        }
    }

    private static class MultipleStartupPlugins extends ErrorType {
        protected Error createError() {return new MultipleStartupPluginsError(this);}
    }
    /**
     * Its list section is headed with the startup interface name from IMUMConstants.
     */
    private static class MultipleStartupPluginsError
            extends MultipleInterfaceError {
        protected MultipleStartupPluginsError(ErrorType errorType) {
            super(errorType);
        }
        public String getMessage() {
            return IConfigConstants.MULTIPLE_STARTUP_PLUGINS_TXT;
        }
        protected String getErrorDescription() {
            return "More than one plugin specified as a startup plugin.";
        }
        protected String getInterfaceName() {
            return IMUMConstants.STARTUP_INTERFACE_BASE_NAME;
        }
    }

    private static class MultipleApplicationPlugins extends ErrorType {
        protected Error createError() {return new MultipleApplicationPluginsError(this);}
    }
    private static class MultipleApplicationPluginsError
            extends MultipleInterfaceError {
        protected MultipleApplicationPluginsError(ErrorType errorType) {
            super(errorType);
        }
        public String getMessage() {
            return IConfigConstants.MULTIPLE_APPLICATION_PLUGINS_TXT;
        }
        protected String getErrorDescription() {
            return "More than one plugin specified as an application plugin.";
        }
        protected String getInterfaceName() {
            return IMUMConstants.APPLICATION_INTERFACE_BASE_NAME;
        }
    }

    private static class UnavailableDependentPlugin extends ErrorType {
        protected Error createError() {return new UnavailableDependentPluginError(this);}
    }
    /**
     * No found list exists, because no plugin satisfies the dependency; only plugins requiring it
     * are listed.
     */
    private static class UnavailableDependentPluginError
            extends PluginDependencyError {
        protected UnavailableDependentPluginError(ErrorType errorType) {
            super(errorType, false);
        }
        protected String getErrorDescription() {
            return "No plugin satisfies required plugin dependency.";
        }
    }

    private static class UnavailableDependentClass extends ErrorType {
        protected Error createError() {return new UnavailableDependentClassError(this);}
    }
    private static class UnavailableDependentClassError
            extends ClassDependencyError {
        protected UnavailableDependentClassError(ErrorType errorType) {
            super(errorType, false);
        }
        protected String getErrorDescription() {
            return "No plugin implements required class dependency.";
        }
    }
    
    private static class UnresolvedDependentPlugin extends ErrorType {
        protected Error createError() {return new UnresolvedDependentPluginError(this);}
    }
    /**
     * Has both lists: the found list names available plugins that could satisfy the dependency.
     */
    private static class UnresolvedDependentPluginError
            extends PluginDependencyError {
        protected UnresolvedDependentPluginError(ErrorType errorType) {
            super(errorType, true);
        }
        protected String getErrorDescription() {
            return "Required plugin dependency available but not satisfied in the " +
                    "configuration.";
        }
    }

    private static class UnresolvedDependentClass extends ErrorType {
        protected Error createError() {return new UnresolvedDependentClassError(this);}
    }
    private static class UnresolvedDependentClassError
            extends ClassDependencyError {
        protected UnresolvedDependentClassError(ErrorType errorType) {
            super(errorType, true);
        }
        protected String getErrorDescription() {
            return "Plugin implementing needed class not specified as part of the " +
                    "configuration.";
        }
    }

    private static class UnreachableDependentClass extends ErrorType {
        protected Error createError() {return new UnreachableDependentClassError(this);}
    }
    private static class UnreachableDependentClassError
            extends ClassDependencyError {
        protected UnreachableDependentClassError(ErrorType errorType) {
            super(errorType, true);
        }
        protected String getErrorDescription() {
            return "Plugin implementing needed class not listed as a required plugin.";
        }
    }

    private static class UnpublishedDependentClass extends ErrorType {
        protected Error createError() {return new UnpublishedDependentClassError(this);}
    }
    /**
     * Extends MessageError directly rather than ClassDependencyError, so its messages get the
     * "Class: " prefix and its found section carries its own label.
     */
    private static class UnpublishedDependentClassError
            extends MessageError {
        protected UnpublishedDependentClassError(ErrorType errorType) {
            super(errorType, true, true);
        }
        protected String getErrorDescription() {
            return "Required class available but not published by the providing plugin.";
        }
        protected void setMessage(String string) {
            super.setMessage(new StringBuffer().append("Class: ").append(string).toString());
        }
        /**
         * Stores the text unprefixed, for UnpublishedDeclaredClassError to apply its own prefix.
         */
        protected void rootSetMessage(String string) {
            super.setMessage(string);
        }
        /**
         * Same layout as DependencyError, but the found list is labelled as plugins that would
         * satisfy the dependency if the class were published.
         */
        protected void generateOtherText(StringBuffer buffer) {
            generatePluginText(buffer, "requiring dependency");
            generateFoundText(buffer, "satisfying dependency if class were published");
        }
    }

    private static class UnavailableDeclaredClass extends ErrorType {
        protected Error createError() {return new UnavailableDeclaredClassError(this);}
    }
    /**
     * Keeps its parent's description and lists and changes only the message prefix.
     */
    private static class UnavailableDeclaredClassError
            extends UnavailableDependentClassError {
        protected UnavailableDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }
        /**
         * Goes through rootSetMessage so setMessage("x") stores "Manifest declared class
         * dependency: x" rather than "Class dependency: Manifest declared class dependency: x".
         */
        protected void setMessage(String string) {
            rootSetMessage(new StringBuffer()
                    .append("Manifest declared class dependency: ")
                    .append(string)
                    .toString());
        }
    }

    private static class UnresolvedDeclaredClass extends ErrorType {
        protected Error createError() {return new UnresolvedDeclaredClassError(this);}
    }
    private static class UnresolvedDeclaredClassError
            extends UnresolvedDependentClassError {
        protected UnresolvedDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }
        protected void setMessage(String string) {
            rootSetMessage(new StringBuffer()
                    .append("Manifest declared class dependency: ")
                    .append(string)
                    .toString());
        }
    }

    private static class UnreachableDeclaredClass extends ErrorType {
        protected Error createError() {return new UnreachableDeclaredClassError(this);}
    }
    private static class UnreachableDeclaredClassError
            extends UnreachableDependentClassError {
        protected UnreachableDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }
        protected void setMessage(String string) {
            rootSetMessage(new StringBuffer()
                    .append("Manifest declared class dependency: ")
                    .append(string)
                    .toString());
        }
    }

    private static class UnpublishedDeclaredClass extends ErrorType {
        protected Error createError() {return new UnpublishedDeclaredClassError(this);}
    }
    private static class UnpublishedDeclaredClassError
            extends UnpublishedDependentClassError {
        protected UnpublishedDeclaredClassError(ErrorType errorType) {
            super(errorType);
        }
        protected void setMessage(String string) {
            rootSetMessage(new StringBuffer()
                    .append("Manifest declared class dependency: ")
                    .append(string)
                    .toString());
        }
    }

    private static class StartupPluginMissingBootJar extends ErrorType {
        protected Error createError() {
            return new StartupPluginMissingBootJarError(this); }
    }
    /**
     * Uses the default list section, so the plugin list prints under a bare "Plugin:" or
     * "Plugins:" header.
     */
    private static class StartupPluginMissingBootJarError extends InternalError {
        protected StartupPluginMissingBootJarError(ErrorType errorType) {
            super(errorType, true, false);
        }
        public String getMessage() {
            return "The startup plugin does not have the required boot.jar file";
        }
        protected String getErrorDescription() {
            return "Invalid startup plugin.";
        }
    }

    private static class CyclicDependency extends ErrorType {
        protected Error createError() {return new CyclicDependencyError(this);}
    }
    /**
     * The plugin list must be filled in chain order, since it is printed unsorted.
     */
    private static class CyclicDependencyError extends MessageError {
        protected CyclicDependencyError(ErrorType errorType) {
            super(errorType, true, false);
        }
        /**
         * Always null, so no message line appears even if setMessage is called.
         */
        public String getMessage() {
            return null;
        }
        protected String getErrorDescription() {
            return "The following cyclic dependency chain has been detected:";
        }

        // Lists the chain in order, then repeats the first plugin to close the cycle.
        protected void generateOtherText(StringBuffer buffer) {
        	// A null text leaves out the header, because the description already introduces the
        	// chain.
        	generateUnsortedPluginText(buffer, null);
            // Repeats the first plugin to close the loop: a chain added as A, B, C prints A, B, C,
            // A.
            if (getPluginList().size() > 0) {
                buffer.append(IBootConstants.EOL);
                buffer.append("    ");
                buffer.append(getPluginList().get(0).toString());
            }
        }
    }

    private static class MultiVersionDependency extends ErrorType {
        protected Error createError() {return new MultiVersionDependencyError(this);}
        /**
         * One of the two types that return false from shareMessage.
         */
        protected boolean shareMessage() {return false;}
    }
    /**
     * Fills both lists, but prints them in the opposite order and with the opposite labels from
     * DependencyError.
     */
    private static class MultiVersionDependencyError
            extends InternalError {
        protected MultiVersionDependencyError(ErrorType errorType) {
            super(errorType, true, true);
        }
        public String getMessage() {
            return "Exported dependencies have resulted in multiple versions of the " +
                   "same plugin being required.";
        }
        protected String getErrorDescription() {
            return "Multiple versions of the same plugin required.";
        }
        /**
         * The found list is printed first, labelled "requiring dependency", then the plugin list
         * labelled "satisfying dependency".
         */
        protected void generateOtherText(StringBuffer buffer) {
            generateFoundText(buffer, "requiring dependency");
            generatePluginText(buffer, "satisfying dependency");
        }
    }

    private static class MultiVersionHasExtensions extends ErrorType {
        protected Error createError() {return new MultiVersionHasExtensionsError(this);}
        protected boolean shareMessage() {return false;}
    }
    /**
     * Only the plugin list exists and it prints under the default bare header; getMessage always
     * returns null, so no message line appears.
     */
    private static class MultiVersionHasExtensionsError
            extends InternalError {
        protected MultiVersionHasExtensionsError(ErrorType errorType) {
            super(errorType, true, false);
        }
        public String getMessage() {
            return null;
        }
        protected String getErrorDescription() {
            return "When multiple versions of the same plugin exists, none can have " +
                   "extensions or extension points";
        }
    }

    private static class UnavailableExtensionPoint extends ErrorType {
        protected Error createError() {return new UnavailableExtensionPointError(this);}
    }
    /**
     * Has no found list, so only the plugins extending the missing point are listed.
     */
    private static class UnavailableExtensionPointError extends ExtensionPointError {
        protected UnavailableExtensionPointError(ErrorType errorType) {
            super(errorType, false);
        }
        protected String getErrorDescription() {
            return "Plugin specifies an extension on a non-existant extension point.";
        }
    }

    private static class UnresolvedExtensionPoint extends ErrorType {
        protected Error createError() {return new UnresolvedExtensionPointError(this);}
    }
    private static class UnresolvedExtensionPointError
            extends ExtensionPointError {
        /**
         * Has both lists: the found list names plugins implementing the extension point.
         */
        protected UnresolvedExtensionPointError(ErrorType errorType) {
            super(errorType, true);
        }
        protected String getErrorDescription() {
            return "Plugin implementing extension point not specified as part of the " +
                   "configuration.";
        }
    }

    private static class UnreachableExtensionPoint extends ErrorType {
        protected Error createError() {return new UnreachableExtensionPointError(this);}
    }
    private static class UnreachableExtensionPointError
            extends ExtensionPointError {
        protected UnreachableExtensionPointError(ErrorType errorType) {
            super(errorType, true);
        }
        protected String getErrorDescription() {
            return "Plugin implementing extension point not listed as a required plugin.";
        }
    }
}

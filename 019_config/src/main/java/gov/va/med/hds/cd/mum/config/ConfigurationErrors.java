package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The errors a configuration's validation found, in the order found. Errors of a type that
 * shares its message are merged: one error per message, listing every plugin concerned.
 */
public class ConfigurationErrors {

    private List errors = new ArrayList();
    private List keys = new ArrayList();

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** The config Error objects. */
    public List getErrors() {
        return errors;
    }

    /** Prints each error followed by a blank line. */
    public void printErrors(PrintStream out) {
        for (int i = 0; i < errors.size(); i++)
            out.print(errors.get(i).toString() + IBootConstants.EOL);
        out.flush();
    }

    void clear() {
        errors.clear();
        keys.clear();
    }

    /**
     * Returns the error of that type and message, making it when there is none yet or when the
     * type does not share; plugin (may be null) is added as requiring it.
     */
    Error add(Error.ErrorType type, String message, IConfigPlugin plugin) {
        String key = type.getErrorNumber() + " " + message;
        int idx = type.shareMessage() ? keys.indexOf(key) : -1;
        Error error;
        if (idx >= 0) {
            error = (Error) errors.get(idx);
        } else {
            error = type.createError();
            if (message != null)
                ((Error.MessageError) error).setMessage(message);
            errors.add(error);
            keys.add(key);
        }
        error.addPlugin(plugin);
        return error;
    }
}

package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IValue;

/**
 * This interface sets the specification for a factory that keeps track of
 * types of data field values.  The factory is able to return IValue
 * instances for any of the registered types.
 */
public interface ITypeFactory 
{
    /**
     * Returns an instance of the IValue implementing class that is mapped to
     * the fieldName key given.
     */
    public IValue getValue( Object fieldName );
    /**
     * Used to create associations between actual <code>IValue</code>
     * implementing types and some identifying key, which is usually a field
     * name associated with that type of value.  A getValue call with the
     * same key will return an instance of the assigned value type.
     * @param fieldName final key assigned to this value type
     * @param valueType the IValue implementing class for that type
     */
    public void addValueType( Object fieldName, Class valueType );
    /**
     * Allows the container to set the runtime of the factory.
     */
    public void setRuntime( IRuntimeContext runtime );
}

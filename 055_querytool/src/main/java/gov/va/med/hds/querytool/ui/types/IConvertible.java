package gov.va.med.hds.querytool.ui.types;

/**
 * A panel of the multi-source editor whose chosen items go through the editor's converter.
 */
public interface IConvertible
{
    public void setConverter(MultiConverter converter);
}

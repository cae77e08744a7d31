package gov.va.med.hds.cd.mum.boot.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A tree that can be read from XML.
 */
public interface ILoadableTreeData extends ITreeData {

    public void load(URL url) throws TreeDataException, FileNotFoundException;

    public void load(InputStream in) throws TreeDataException, IOException;

    public void clear();
}

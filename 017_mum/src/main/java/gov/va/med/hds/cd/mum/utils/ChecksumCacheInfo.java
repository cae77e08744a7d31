package gov.va.med.hds.cd.mum.utils;

import java.io.Serializable;

/**
 * A cached file checksum with the size and date it was taken at.
 */
public class ChecksumCacheInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long crc;
    public long size;
    public long modDate;
}

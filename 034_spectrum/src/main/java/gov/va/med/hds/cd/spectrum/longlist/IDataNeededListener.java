package gov.va.med.hds.cd.spectrum.longlist;

/**
 * The data provider of a buffer model. It answers each request, on any thread, through
 * IBufferModel.setData.
 */
public interface IDataNeededListener {
	void getDataRequest(DataNeededEvent event) throws DataProviderException;

	void setBufferModel(IBufferModel model);

	void setFilter(Object filter);
}

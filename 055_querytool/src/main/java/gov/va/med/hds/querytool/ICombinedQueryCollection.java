/*
 * Contract for one collection that joins predefined queries with user-defined queries, each group
 * addressed by its own index and its own size count. Items are ISoftListItem entries, and a raw
 * object can be tested with isQueryItem before getQuery resolves it. Change listeners receive
 * IQueryCollectionEvent notices. Saving, removing, reloading, refreshing, adding without save and
 * setting the runtime can fail with QueryCollectionException.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IQueryDAO;

public interface ICombinedQueryCollection {

    void addChangeListener(IQueryCollectionListener listener);
    boolean containsDisplayName(String name);
    ISoftListItem getUserQueryItem(int index);
    ISoftListItem getPredefinedQueryItem(int index);
    boolean isPredefinedItem(ISoftListItem item);
    boolean isUserQuery(ISoftListItem item);
    void reloadChangedQuery(ISoftListItem previousItem) throws QueryCollectionException;
    void removeChangeListener(IQueryCollectionListener listener);
    void removeUserItem(ISoftListItem item) throws QueryCollectionException;
    void setQueryDAO(IQueryDAO qdao);
    void setRuntime(IRuntimeContext rt) throws QueryCollectionException;
    int getSize();
    int getUserDefinedQuerySize();
    int getPredefinedQuerySize();
    boolean isQueryItem(Object userObject);
    IQuery getQuery(Object userObject) throws QueryCollectionException;
    void saveQuery(IQuery query) throws QueryCollectionException;
    void refresh() throws QueryCollectionException;
    void addQueryWithoutSave(IQuery query) throws QueryCollectionException;
    boolean isPredefinedQuery(IQuery q);
    void removeUserQuery(IQuery q) throws QueryCollectionException;
    
}

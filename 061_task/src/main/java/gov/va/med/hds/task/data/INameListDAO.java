package gov.va.med.hds.task.data;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Map;

/**
 * Looks up the names of users by their ids.
 */
public interface INameListDAO extends IDataAccessObject
{
   /**
    * Fills the map, whose keys are user ids, with the name of each user.
    */
   void get(Map idToName) throws TaskDataAccessException;
}

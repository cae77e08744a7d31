package gov.va.med.hds.task.data;

/**
 * An item (an order, a note, a vital ...) linked to a task, named by its type and id.
 */
public interface ILinkedItem
{
   String getItemID();

   String getItemType();
}

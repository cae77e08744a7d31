package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ITask;

import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

/**
 * The open tasks of a patient come overdue first, then those due within a day, later ones and
 * those without a due date; within each, higher priority first, then by subject. Deleted tasks
 * are left out.
 */
public class TaskOrderTest extends TestCase {
	private static final long HOUR = 60 * 60 * 1000L;

	private MemoryTaskDAO dao = new MemoryTaskDAO();

	public TaskOrderTest(String name) {
		super(name);
	}

	public void testOpenTasksInOrder() throws Exception {
		long now = System.currentTimeMillis();
		add("Later, low", "Low", new Date(now + 72 * HOUR));
		add("No due date, high", "High", null);
		add("Overdue, low", "Low", new Date(now - 24 * HOUR));
		add("Later, high", "High", new Date(now + 48 * HOUR));
		add("Due soon, medium", "Medium", new Date(now + HOUR));
		add("Later, high, b", "High", new Date(now + 30 * HOUR));
		ITask deleted = add("Deleted", "High", new Date(now - HOUR));
		deleted.markTaskDeleted(new Date(), "1002");

		List tasks = dao.getTasksForPatient("order test patient");
		String[] expected = { "Overdue, low", "Due soon, medium", "Later, high", "Later, high, b", "Later, low",
			"No due date, high" };
		assertEquals(expected.length, tasks.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((ITask) tasks.get(i)).getSubject());
		}
	}

	private ITask add(String subject, String priority, Date due) throws Exception {
		ITask task = dao.createNewTask("order test patient", "1002");
		task.setSubject(subject);
		task.setPriority(priority);
		task.setDueDate(due);
		dao.saveTask(task);
		return task;
	}
}

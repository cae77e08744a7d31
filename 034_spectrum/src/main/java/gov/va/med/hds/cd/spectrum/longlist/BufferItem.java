package gov.va.med.hds.cd.spectrum.longlist;

/**
 * A long-list row. Rows sort by the text of their values; two rows are equal when both id and
 * value are.
 */
public class BufferItem implements IBufferItem {
	private Object value;
	private Object id;

	public BufferItem(Object value, Object id) {
		this.value = value;
		this.id = id;
	}

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Object getKey() {
		return id;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int compareTo(Object o) {
		return toString().compareTo(String.valueOf(o));
	}

	public boolean equals(Object o) {
		if (!(o instanceof IBufferItem)) {
			return false;
		}
		IBufferItem other = (IBufferItem) o;
		return same(id, other.getId()) && same(value, other.getValue());
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return String.valueOf(value);
	}
}

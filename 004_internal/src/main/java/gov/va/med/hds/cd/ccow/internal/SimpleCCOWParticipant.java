package gov.va.med.hds.cd.ccow.internal;

/**
 * A context participant as the context manager calls it through CCOWParticipantServer: the
 * manager asks each participant about a pending change (null accepts it, any other text is the
 * reason of a conditional accept), then tells it the change was accepted or canceled.
 */
public interface SimpleCCOWParticipant {

	String contextChangesPending(long pendingContextCoupon);

	void contextChangesAccepted(long newContextCoupon);

	void contextChangesCanceled(long canceledContextCoupon);

	void commonContextTerminated();

	void ping();
}

/*
 * Holds a shared, growable list of chart launchers and offers a chart launch to each one in
 * registration order until one accepts it. Registration copies the list into a larger array under
 * the class lock. A launch therefore only needs the lock to take a snapshot, and then calls the
 * launchers without holding it.
 */
package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.IChartLauncher;

public class ChartLauncher
{
    private static IChartLauncher[] LAUNCHERS = null;

    protected static synchronized void addLaunchers(IChartLauncher[] launchers)
    {
        int numAdded = launchers.length;
        if (numAdded == 0)
            return;

        int oldSize = 0;
        if (LAUNCHERS != null)
            oldSize = LAUNCHERS.length;
        // Copy-on-write: the old array is never changed, so snapshots already taken stay valid
        // while new launchers are appended.
        IChartLauncher[] newLaunchers = new IChartLauncher[oldSize+numAdded];
        if (LAUNCHERS != null)
            System.arraycopy(LAUNCHERS, 0, newLaunchers, 0, oldSize);
        System.arraycopy(launchers, 0, newLaunchers, oldSize, numAdded);
        LAUNCHERS = newLaunchers;
    }

    public static boolean launchChart()
    {
        IChartLauncher[] launchers = null;
        synchronized (ChartLauncher.class) { launchers = LAUNCHERS; }
        if (launchers != null)
        {
            for (int i = 0; i < launchers.length; i++)
            {
                IChartLauncher launcher = launchers[i];
                if (launcher.launchChart())
                    return true;
            }
        }
        // no launcher handled it - default is to do nothing
        return false;
    }

}

/*
 * Only the id is fixed; name and picture path are set later by other code.
 */
package it.brinotor.ui.newplottersync;

/** One suggested card region: its id, its name and the local path of its picture. */
class RegionResourceItem
{
	final String regionId;
	String regionName;
	String imagePath;

	RegionResourceItem(String regionId)
	{
		this.regionId = regionId;
	}

	@Override
	public String toString()
	{
		// Falls back to the id while no name is set.
		return regionName != null ? regionName : regionId;
	}
}

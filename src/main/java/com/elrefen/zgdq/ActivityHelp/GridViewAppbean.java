/*
 * Holds a list of category entries, each with a name, a small image string and an id, as public
 * fields that also have matching getters and setters.
 */
package com.elrefen.zgdq.ActivityHelp;

import java.util.ArrayList;
import java.util.List;

public class GridViewAppbean {
	/**
	 * Starts empty rather than null, so callers can iterate it before any entries are added.
	 */
	public List<Types> types = new ArrayList<Types>();
	
	
	public class Types{
		public String typeName;
		public String minImage;
		public String typeid;
		
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		public String getMinImage() {
			return minImage;
		}
		public void setMinImage(String minImage) {
			this.minImage = minImage;
		}

		public String getTypeid() {
			return typeid;
		}
		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}
	}

}

package cn.o.utils;

public class OGISEnum {
	/**
	 * 图层类型; each type carries the value that ATTACHMENT_TYPE stores.
	 */
	public enum HiLayerType {
		POINT(1), LINE(2), POLYGON(3);
		private final Integer value;
		HiLayerType(Integer value) {
			this.value = value;
		}
		/**
		 * The value of the type of that name, or null for an unknown name.
		 */
		public static Integer getValue(String name) {
			for (HiLayerType type : values()) {
				if (type.name().equals(name)) {
					return type.value;
				}
			}
			return null;
		}
	}
}

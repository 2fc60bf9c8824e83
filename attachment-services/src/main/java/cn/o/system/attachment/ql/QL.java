/*
 * Holds attachment query text as string constants: HQL for listing and bulk deletion, plus nested
 * SQL groups that define nothing yet.
 */
package cn.o.system.attachment.ql;

public class QL {
	public final static class HQL{
		public final static class ATTACHMENT{
			/**
			 * The always-true 1=1 and trailing space let callers append further AND conditions
			 * directly.
			 */
			public final static String ATTACHMENTPAGELIST ="FROM ATTACHMENT a WHERE  1=1 ";
			/**
			 * Callers must bind the ids parameter to a collection of attachment IDs before running
			 * it.
			 */
			public final static String ATTACHMENTPAGEDEL ="DELETE ATTACHMENT a WHERE  a.ATTACHMENT_ID IN(:ids) ";
		}
	}
	public final static class SQL{
		public final static class ATTACHMENT{
			public final static class SQLSERVER{
				
			}
			public final static class MYSQL{
				
			}
			public final static class ORACLE{
				
			}
			public final static class COMMON{
				
			}
		}
	}
}

/*
 * Hands out DAOs by numeric table type from an eagerly created singleton. Each DAO is built on
 * first request and kept in a map, so later requests for that type reuse the same object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ItemDaoFactory {
	
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static ItemDaoFactory instance = new ItemDaoFactory();
	
	private Map<Integer, BaseDao> itemDaos;
	
	private ItemDaoFactory() {
		itemDaos = new HashMap<Integer, BaseDao>();
	}
	
	public static ItemDaoFactory getInstance() {
		return instance;
	}
	
	/**
	 * Type 1 is QuietNotificationTable, 2 JunkCheckTable, 3 NetworkProtectTable and 4 AntivirusDao. Any
	 * other type returns null. An entry already in itemDaos is returned as is.
	 */
	public ItemDao createItemDao(int type) {
		ItemDao itemDao = itemDaos.get(type);
		if (itemDao != null)
			return itemDao;
		
		switch (type) {
		case 1:
			itemDao = createQuietNotificationDao();
			break;
		case 2:
			itemDao = createJunkCheckDao();
			break;
		case 3:
			itemDao = createNetworkProtectDao();
			break;
		case 4:
			itemDao = createAntivirusDao();
			break;
		}
		// A null from an unknown type fails instanceof, so nothing is cached for it and each such
		// call returns null again.
		if (itemDao instanceof BaseDao)
			itemDaos.put(type, (BaseDao) itemDao);
		
		return itemDao;
	}

	private QuietNotificationTable createQuietNotificationDao() {
		return new QuietNotificationTable();
	}
	
	private JunkCheckTable createJunkCheckDao() {
		return new JunkCheckTable();
	}
	
	private NetworkProtectTable createNetworkProtectDao() {
		return new NetworkProtectTable();
	}

	private AntivirusDao createAntivirusDao() {

		return new AntivirusDao();
	}
}

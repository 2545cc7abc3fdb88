/*
 * Holds the game's shared tables and tuning values as public static fields, most of them mutable,
 * so any class can read or change them at run time. The coin cap and countdown drive the refill
 * thread, and lockLimits bounds the mode checks in GameSettings. The wealth thresholds, score
 * limits and occupation names each have 25 entries, one per level findWealthLevel can return.
 */
package com.zenrivia.classiclord.data;

public final class GameConfig {
    public static String settingIndexKey = "settingIndex";
    public static String modeIndexKey = "modeIndex";
    public static String appName = "ClassicLord";
    public static String broadcastAction = "com.zenrivia.classiclord.broadcast";
    public static final String[] tipMessages = new String[]{"高倍场，底分越高，炸的越刺激，亲，快来高倍场吧。", "有任何建议或意见，请联系示例公司客服QQ：123456789"};
    public static int maxCoins = 100;
    public static int timeLimit = 60;
    public static int defaultTime = 30;
    public static com.platform.smspay.mm.a.b[] payItems = new com.platform.smspay.mm.a.b[]{new com.platform.smspay.mm.a.b("1000游戏币", "购买获得1000游戏币", 1.0, 0.0), new com.platform.smspay.mm.a.b("2500游戏币", "购买获得2500游戏币", 2.0, 8.0), new com.platform.smspay.mm.a.b("7000游戏币", "购买获得7000游戏币", 5.0, 6.0), new com.platform.smspay.mm.a.b("20000游戏币", "购买获得20000游戏币", 10.0, 5.0), new com.platform.smspay.mm.a.b("60000游戏币", "购买获得60000游戏币", 18.0, 3.0), new com.platform.smspay.mm.a.b("100000游戏币", "购买获得100000游戏币", 28.0, 3.0), new com.platform.smspay.mm.a.b("2倍积分卡10张", "购买获得2倍积分卡10张", 5.0, 0.0), new com.platform.smspay.mm.a.b("3倍积分卡10张", "购买获得3倍积分卡10张", 8.0, 0.0), new com.platform.smspay.mm.a.b("5倍积分卡10张", "购买获得5倍积分卡10张", 10.0, 0.0), new com.platform.smspay.mm.a.b("富人", "开启[富人]，100倍区", 1.5, 0.0), new com.platform.smspay.mm.a.b("财主", "开启[财主]，500倍区", 2.8, 0.0), new com.platform.smspay.mm.a.b("帝王", "开启[帝王]，1000倍区", 3.8, 0.0)};
    public static int[] wealthThresholds = new int[]{50, 500, 1000, 2000, 5000, 10000, 20000, 30000, 55000, 80000, 110000, 150000, 200000, 250000, 350000, 550000, 650000, 850000, 1050000, 2050000, 3050000, 5000000, 7000000, 8000000, 9000000};
    public static int[] scoreLimits = new int[]{50000, 48625, 47421, 45235, 43112, 40564, 35004, 30254, 25123, 21002, 20009, 15148, 10001, 9321, 8457, 7652, 5145, 4562, 3254, 2354, 1524, 1421, 532, 241, 102};
    public static String[] occupationNames = new String[]{"包身工", "短工", "长工", "佃户", "贫农", "渔夫", "猎人", "中农", "富农", "掌柜", "商人", "衙役", "小财主", "大财主", "小地主", "大地主", "知县", "通判", "知府", "总督", "巡抚", "丞相", "帝王", "超级帝王", "超级王中王"};
    /**
     * dailyLimits, lockLimits and the results of limitForTier hold the same four values.
     * GameSettings reads lockLimits at indexes 1 to 3 as the gold bounds for modes 2 to 4.
     */
    public static int[] dailyLimits = new int[]{50, 2000, 20000, 80000};
    public static int[] lockLimits = new int[]{50, 2000, 20000, 80000};
    public static int[] stepValues = new int[]{10, 100, 500, 1000};
    public static int[] statusValues = new int[]{0, -1, -1};
    /**
     * Entry 0, with userId 1 and 200 default coins, is the record whose losses recordPlayerLose
     * increments in place. The others have userIds 1000 to 1010.
     */
    public static PlayerRecord[] playerRecords = new PlayerRecord[]{new PlayerRecord("", "", 200, 1), new PlayerRecord("", "如花", 1000, 1000), new PlayerRecord("", "天上人间", 2000, 1001), new PlayerRecord("", "爱我美女", 3000, 1002), new PlayerRecord("", "斗死你", 4000, 1003), new PlayerRecord("", "永远是王者", 5000, 1004), new PlayerRecord("", "元芳怎么看", 10000, 1005), new PlayerRecord("", "怪侠", 50000, 1006), new PlayerRecord("", "刘德华不是我", 80000, 1007), new PlayerRecord("", "想念你", 100000, 1008), new PlayerRecord("", "回归现实", 500000, 1009), new PlayerRecord("", "她永远不是你的", 700000, 1010)};

    /**
     * Tiers 1, 2 and 3 give 2000, 20000 and 80000. Tier 0 and any other value, negative included,
     * take the default and return 50. Case 3 falls out of the switch to the final return.
     */
    public static int limitForTier(int tier) {
        int n = 50;
        switch (tier) {
            default: {
                return n;
            }
            case 1: {
                n = 2000;
                return n;
            }
            case 2: {
                n = 20000;
                return n;
            }
            case 3: 
        }
        n = 80000;
        return n;
    }

    /**
     * Returns a level from 1 to 25. Gold in [wealthThresholds[i], wealthThresholds[i+1]) gives i +
     * 1; gold at or above the last threshold gives 25. Gold below 50 matches no range and returns
     * 1. Example: 1500 lies in [1000, 2000) at i = 2, giving 3. The last-index test comes first,
     * so i + 1 is never read past the end.
     */
    public static int findWealthLevel(int gp) {
        int i = 0;
        while (i <= wealthThresholds.length - 1) {
            if (i == wealthThresholds.length - 1 && gp >= wealthThresholds[i]) {
                return wealthThresholds.length;
            }
            if (gp >= wealthThresholds[i] && gp < wealthThresholds[i + 1]) {
                return i + 1;
            }
            ++i;
        }
        return 1;
    }
}

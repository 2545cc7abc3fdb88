/*
 * Holds one player's profile and tallies as public fields. toString joins them into labelled
 * pairs, each ended by a semicolon.
 */
package com.zenrivia.classiclord.data;

public final class PlayerRecord {
    public int wins;
    public int losses;
    public int escapes;
    public int coins;
    public String avatar;
    public String nickname;
    public int defaultCoins;
    public int userId;

    /**
     * Only profile fields are set here. Wins, losses, escapes and coins start at 0 and are changed
     * directly from outside, as GameSettings does with losses.
     */
    public PlayerRecord(String avatar, String nickname, int defaultCoins, int userId) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.defaultCoins = defaultCoins;
        this.userId = userId;
    }

    @Override
    public final String toString() {
        // Fields appear in a fixed order, avatar first and userId last. A null avatar or nickname
        // appends the text null.
        String info = "";
        info = new StringBuilder(String.valueOf(info)).append("头像:").append(this.avatar).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("昵称:").append(this.nickname).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("胜利:").append(this.wins).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("失败:").append(this.losses).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("逃跑:").append(this.escapes).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("金币数:").append(this.coins).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("默认金币数:").append(this.defaultCoins).append(";").toString();
        info = new StringBuilder(String.valueOf(info)).append("UserId:").append(this.userId).append(";").toString();
        return info;
    }
}

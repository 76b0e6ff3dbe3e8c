/*
 * Stand-in for the SDK's player record bean (package unnamed), outside code
 * that cannot be had here: the fields SavablePlane reads and writes.
 */
package unnamed;

public class PlayerRecord {

    private int version;
    private int score;
    private String nickname;
    private String tag;
    private String email;
    private int level;
    private String region;
    private String title;
    private boolean unlocked;
    private int stage;
    private long time;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isUnlocked() { return unlocked; }
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
    public int getStage() { return stage; }
    public void setStage(int stage) { this.stage = stage; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}

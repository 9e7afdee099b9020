/*
 * Groups entries under a date string: each GoldDetail holds one date and its list of TallyEntity
 * entries, all stored as plain mutable fields with accessors and no checks.
 */
package me.velneto.doctor.bean;

import java.util.List;

public class GoldDetail {
    private String date;
    private List<TallyEntity> tally;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTally(List<TallyEntity> tally) {
        this.tally = tally;
    }

    public String getDate() {
        return date;
    }

    public List<TallyEntity> getTally() {
        return tally;
    }

    /**
     * A non-static inner class, so each entry keeps a hidden reference to its GoldDetail and must
     * be created through one, as detail.new TallyEntity(). Neither class is Serializable.
     */
    public class TallyEntity {
        /**
         * Stored as a long, unlike the outer date string; no conversion between the two happens
         * here.
         */
        private long createdate;
        private int id;
        private String title;
        private double value;
        private int userId;

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public long getCreatedate() {
            return createdate;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public double getValue() {
            return value;
        }

        public int getUserId() {
            return userId;
        }
    }

}

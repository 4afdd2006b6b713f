/*
 * Holds a list of country rows, each carrying codes, continent, slug, a sort key, an area code and
 * names under the keys en, es, ja, local, th, vi, zh_cn and zh_tw. The only logic is
 * getDisplayCode, which joins the abbreviation and the area code. Every other field starts null,
 * but abv starts as an empty string, so a row whose abv was never set still shows just a plus sign
 * and the area code.
 */
package com.lorvitia.wallet.entity;

import java.util.List;

public class CountryList {

    /**
     * The snake-case name is itself the key when this object is filled by field-name mapping, so
     * renaming the field would break that match. The same holds for area_code, zh_cn and zh_tw.
     */
    private List<GSysCountryBean> g_sys_country;

    public List<GSysCountryBean> getG_sys_country() {
        return g_sys_country;
    }

    public void setG_sys_country(List<GSysCountryBean> g_sys_country) {
        this.g_sys_country = g_sys_country;
    }

    /**
     * Static nested class, so rows can be created without a CountryList instance.
     */
    public static class GSysCountryBean {

        private String abv3;
        private String area_code;
        private String code;
        private String continent;
        private String en;
        private String es;
        private String id;
        private String ja;
        private String local;
        private String slug;
        /**
         * Stored as given; nothing here derives it from any of the name fields.
         */
        private String sortLetters;
        private String th;
        private String vi;
        private String zh_cn;
        private String zh_tw;
        /**
         * The only field with a non-null default. It stays "" unless setAbv changes it, which
         * keeps getDisplayCode from starting with the text null. Calling setAbv(null) gives that
         * up.
         */
        private String abv = "";


        public String getAbv() {
            return abv;
        }

        public String getAbv3() {
            return abv3;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getCode() {
            return code;
        }

        public String getContinent() {
            return continent;
        }

        /**
         * Concatenates abv, a plus sign and area_code. Abv "US" with area_code "1" gives "US+1",
         * and the default abv gives "+1". A null area_code gives "US+null", because string
         * concatenation prints null as text.
         */
        public String getDisplayCode() {
            return abv + "+" + area_code;
        }

        public String getEn() {
            return en;
        }

        public String getEs() {
            return es;
        }

        public String getId() {
            return id;
        }

        public String getJa() {
            return ja;
        }

        public String getLocal() {
            return local;
        }

        public String getSlug() {
            return slug;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public String getTh() {
            return th;
        }

        public String getVi() {
            return vi;
        }

        public String getZh_cn() {
            return zh_cn;
        }

        public String getZh_tw() {
            return zh_tw;
        }

        public void setAbv(String abv) {
            this.abv = abv;
        }

        public void setAbv3(String abv3) {
            this.abv3 = abv3;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContinent(String continent) {
            this.continent = continent;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setEs(String es) {
            this.es = es;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJa(String ja) {
            this.ja = ja;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public void setTh(String th) {
            this.th = th;
        }

        public void setVi(String vi) {
            this.vi = vi;
        }

        public void setZh_cn(String zh_cn) {
            this.zh_cn = zh_cn;
        }

        public void setZh_tw(String zh_tw) {
            this.zh_tw = zh_tw;
        }
    }
}

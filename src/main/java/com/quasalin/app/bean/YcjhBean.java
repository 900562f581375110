/*
 * Parses the feeding plan into four advice sections, one each for species, coat, age and weight.
 * Each section is a PlanBean holding only a content text, so the four share one type and are told
 * apart only by the field that holds them.
 */
package com.quasalin.app.bean;

/**
 * 喂养计划 (V1 Pet/feedPlan): advice by species, coat, age and weight.
 */
public class YcjhBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PlanBean species;
        private PlanBean hair;
        private PlanBean age;
        private PlanBean weight;

        public PlanBean getSpecies() {
            return species;
        }

        public PlanBean getHair() {
            return hair;
        }

        public PlanBean getAge() {
            return age;
        }

        public PlanBean getWeight() {
            return weight;
        }

        public static class PlanBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}

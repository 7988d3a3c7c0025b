package com.galvovex.product.home.bean;

/**
 * A module inserted into an article list (modules of getArticles). type picks how the module's
 * "more" link opens (0 the target column, 1 the target column as style 215, 2 to 4 fixed styles);
 * data is filled afterwards from moduleView?id=moduleID.
 */
public class InsertModuleBean {

    public int moduleID;
    public String name;
    public String mark;
    public int type;
    public int position;
    public String subIDs;
    public TargetColumn targetColumn;
    public ModuleData data;

    public static class TargetColumn {
        public int id;
        public int style;
        public String icon;
    }

    /**
     * moduleView reply: list is the rows as JSON text, parsed by each module view.
     */
    public static class ModuleData {
        public int type;
        public String list;
    }

    /**
     * The "more" link shows when it has somewhere to go: types 0 and 1 open the target column,
     * types 2 to 4 open a fixed column style.
     */
    public boolean showMore() {
        return targetColumn != null || (type >= 2 && type <= 4);
    }
}

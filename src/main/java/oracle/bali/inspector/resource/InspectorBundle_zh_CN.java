/*
 * Supplies Simplified Chinese text for the inspector through ListResourceBundle, which getBundle
 * picks by the _zh_CN suffix. A zh_CN request tries this class before zh and the base bundle.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Keys missing here fall back through the parent chain to the zh and base bundles.
 */
public class InspectorBundle_zh_CN extends ListResourceBundle
{
  /**
   * Called lazily by ListResourceBundle, which copies the returned pairs into its own lookup map.
   */
  public Object[][] getContents()
  {
    return sm_aoContents;
  }

  /**
   * Labels put & before a Latin letter in parentheses, as in 帮助(&H), because the text itself has
   * no Latin letters. The Chinese literals rely on the compiler's source encoding matching the
   * file.
   */
  static final Object[][] sm_aoContents =
  {                                                  
    {"DESCRIPTION_ENABLED", 
      "如果用户能与此组件交互则为 True。"},
    {"HELP", 
      "帮助(&H)"},
    {"DESCRIPTION_TEXT", 
      "该组件中显示的文本。"},
    {"DESCRIPTION_FONT", 
      "用来显示此组件中文本的字体。"},
    {"FIND_ERROR", 
      "未找到以 {0} 开头的属性。"},
    {"CANCEL", 
      "取消"},
    {"OK", 
      "确定"},
    {"DESCRIPTION_FOREGROUND", 
      "此组件中的对象所填充的颜色。"},
    {"FIND_NEXT", 
      "查找下一个"},
    {"LONG_ERROR", 
      "试图将属性 {0} 设置为以下值时出错: {1}。"},
    {"VISUAL", 
      "视觉"},
    {"LONG_ERROR_REASON", 
      "试图将属性 {0} 设置为值: {1} 时出错, 原因如下:\n {2}"},
    {"PIN",
      "已连接"},
    {"PROPERTIES", 
      "属性(&P)"},
    {"GENERAL",
      "一般信息"},
    {"FONT_EDITOR_STRING",
      "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE",
      "查找结果"},
    {"SHORT_ERROR",
      "试图设置属性 {0} 时出错。"},
    {"SORTED", 
      "已排序"},
    {"UNPIN", 
      "已取消连接"},
    {"MULTIPLE",
      "多个"},
    {"DESCRIPTION_NAME",
      "可以标识该组件的名称。"},
    {"DESCRIPTION_BACKGROUND", 
      "此组件的背景所填充的颜色。"},
    {"FIND_PREVIOUS", 
      "查找上一个"},
    {"UNION", 
      "联合"},
    {"DESCRIPTION_VISIBLE",
      "如果此组件在父容器中可见则为 True。"},
    {"ADVANCED_EDITOR_TOOLTIP",
      "编辑"},
    {"MULTIPLE_SELECTION", 
      "选择了多个属性"},
    {"INTERSECTION",
      "交集"},
    {"FIND_LABEL",
      "查找(&F):"},
    {"FIND",
      "查找"},
    {"TEAROFF_EDITOR_TOOLTIP",
      "显示分开编辑器"},
    {"SHORT_ERROR_REASON",
      "试图设置属性 {0} 时出错, 原因如下:\n {1}"},
    {"CATEGORIZED",
      "已分类"}
  };
}

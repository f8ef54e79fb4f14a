/*
 * Holds fixed FAQ content as two parallel in-memory structures: question titles, and one answer
 * per title. A tag string picks one of ten topic sets. getGroupListByTag appends that topic's
 * titles to one list, and getchildListByTag appends the matching answers to another, in the same
 * order. So the group at index i pairs with the child list at index i only when both methods are
 * called once with the same tag on a fresh instance. Nothing is loaded from outside and nothing
 * ever removes entries.
 */
package com.wellaza.android.bodl.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns one groups list and one childs list, and both methods append into them. For
 * the two results to stay aligned index by index, use a new instance for each tag and call each
 * method once.
 */
public final class QuerAnswerData {
	/**
	 * Question titles for the chosen topic, one map per title under the key "qureName". It is
	 * returned by reference, so a caller that changes the returned list changes this field too.
	 */
	ArrayList<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	/**
	 * Answers in the same order as groups: element i is a list holding a single map with the key
	 * "answer", for the title at groups index i.
	 */
	ArrayList<List<Map<String, Object>>> childs = new ArrayList<List<Map<String, Object>>>();

	/**
	 * Appends the titles for qureTag to groups and returns that same list. For an unrecognised
	 * tag, or null, no branch matches and the list comes back unchanged, which means empty on a
	 * fresh instance. A second call appends after the earlier entries rather than replacing them,
	 * so calling with "hotQure" twice gives four entries.
	 */
	public ArrayList<Map<String, Object>> getGroupListByTag(String qureTag) {
		// Calling equals on the literal keeps a null tag from throwing and lets it fall through
		// every branch. Tags are case-sensitive exact matches.
		if("hotQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			// Every title map uses only the key "qureName". Any reader of these maps must use that
			// exact key, and the numbering shown in the text is just part of the string.
			qureData1.put("qureName", "1. 如何注册连e生活？");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "2. 同一个手机号能注册多个账户吗？");
			groups.add(qureData2);
		} else if("loginRegQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "壹付通是什么");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "其他银行支付");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "支付通知");
			groups.add(qureData3);
		}else if("pwdQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "如何修改/找回密码？");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "如何进行账户解锁？");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "为什么连e生活有两个密码？");
			groups.add(qureData3);
		}else if("assestQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "社区商城如何下单？");
			groups.add(qureData1);
		}else if("payQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "收件人姓名");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "配送时间");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "自提服务");
			groups.add(qureData3);
			Map<String, Object> qureData4 = new HashMap<String, Object>();
			qureData4.put("qureName", "配送变更说明");
			groups.add(qureData4);
		}else if("otherQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "验货");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "签收");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "拒绝签收");
			groups.add(qureData3);
		}else if("refuQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "总则");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "特别说明，以下情况不予办理退换货");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "退换货注意事项");
			groups.add(qureData3);
			Map<String, Object> qureData4 = new HashMap<String, Object>();
			qureData4.put("qureName", "退换货运费说明");
			groups.add(qureData4);
		}else if("refuInfoQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "退货流程");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "换货流程");
			groups.add(qureData2);
		}else if("refuMsgQure".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "退货订单退款");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "拒收订单退款");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "退款办理时效");
			groups.add(qureData3);
		}else if("otherMore".equals(qureTag)){
			Map<String, Object> qureData1 = new HashMap<String, Object>();
			qureData1.put("qureName", "如何下载连e生活？");
			groups.add(qureData1);
			Map<String, Object> qureData2 = new HashMap<String, Object>();
			qureData2.put("qureName", "如何实名认证？");
			groups.add(qureData2);
			Map<String, Object> qureData3 = new HashMap<String, Object>();
			qureData3.put("qureName", "如何管理银行卡？");
			groups.add(qureData3);
			Map<String, Object> qureData4 = new HashMap<String, Object>();
			qureData4.put("qureName", "为什么我不能成功绑定银行卡？");
			groups.add(qureData4);
			Map<String, Object> qureData5 = new HashMap<String, Object>();
			qureData5.put("qureName", "团购、景点类产品");
			groups.add(qureData5);
		}
		// The accumulated field is returned, not a copy, so the group list and the instance stay
		// linked.
		return groups;
	}

	/**
	 * Appends the answers for qureTag to childs and returns that list, with the same rules for
	 * unknown, null and repeated tags as getGroupListByTag. Each branch adds exactly as many child
	 * lists as the matching group branch adds titles, checked tag by tag: 2, 3, 3, 1, 4, 3, 4, 2,
	 * 3 and 5. For "payQure", the answer to the third title sits at
	 * childs.get(2).get(0).get("answer"). Reordering or adding an entry in one method without the
	 * same change in the other shifts every later pairing.
	 */
	public ArrayList<List<Map<String, Object>>> getchildListByTag(String qureTag) {
		// The tags and their order mirror the branches of getGroupListByTag, and each pair of
		// branches must stay in step.
		if("hotQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			// Answer maps use only the key "answer", which differs from the "qureName" key on the
			// group side.
			chiMap1.put("answer", "您需通过安装连e生活手机客户端，通过手机号进行账户注册。");
			childs4Qure1.add(chiMap1);
			// Each title gets its own one-element list, so the outer index follows the title index
			// and the inner index is always 0.
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "连e生活用手机号作为账户号，同一个手机号码不可以重复注册。当用户试图注册已注册过的手机号时会在注册流程中提示该手机号已注册。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
		} else if("loginRegQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "连e生活平台提供支付宝钱包支付、微信支付、壹付通支付，覆盖市面绝大多数银行卡付款，支持壹卡付款，支付时如需您下载第三方应用或者跳转加载支付页面，请放心使用。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "壹付通支付已经通过支付机构安全检测，您可以放心使用，连e生活保证您的资金安全和信息安全。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "支付成功后您将收到系统的消息或者短信息，并可在我的账单中查找到您的所有交易记录，发现账单记录不全或者账单信息遗漏请致电:400-000-0000。");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
		}else if("pwdQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "在已登陆状态下，您可以在更多-》账户安全-》修改支付密码、找回支付密码、修改登录密码页面进行修改，并管理手势密码。在未登陆状态下，在需要输入登录密码的页面，点击忘记密码即可进入重置登录密码流程；忘记支付密码，您可以在更多-》账户安全-》忘记支付密码或在需要输入支付密码的页面，点击忘记支付密码即可进入重置支付密码流程。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "用户输入登陆密码、手势密码错误次数超过5次，支付密码错误次数超过3次，账户将被锁定3小时。3小时后系统自动解锁，用户也可以通过“找回密码”或拨打客服热线操作解锁。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "连e生活有登录、支付两个密码。登录密码是用户登录连e生活时使用的密码，支付密码是用户在连e生活进行交易时使用的密码，并且用户的登录密码不可以和支付密码相同。这样做将有效加强用户的账号使用安全。");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
		}else if("assestQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "社区商城以社区为服务单元，小区自提点自提为主要服务形式，下单前请先确认您的收货小区再进行商品选购；订购成功后连e生活会发送提货短信，告知您提货码、提货时间、小区自提点地址及联系方式；您可凭提货短信去自提点自提商品。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
		}else if("payQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "收件人请填写中文姓名，如使用非中文姓名，请务必与身份证或护照保持完全一致，以保证您的包裹可以准确送达。如因此造成包裹无法送达或丢失，连e生活社区商城不承担任何责任。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "目前平台配送时间以订单支付完成时间为准，订单支付完成时间在13:00之前的，当日提货，订单支付完成时间在13:00之后的次日提货。我们会不断努力缩短配送时间，时间变更请留意平台通知。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "请您按照短信通知的具体时间到指定的自提点提货。提货码是识别您包裹的唯一标识，因个人原因泄漏或者告知他人造成您的订单冒领或者丢失，连e生活将不承担您的损失，请谅解！");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
			List<Map<String, Object>> childs4Qure4 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap4 = new HashMap<String, Object>();
			chiMap4.put("answer", "如遇五一、十一、春节假期、当地城市的大型庆祝活动、大雨雪、洪涝、冰灾、地震等自然灾害及交通管制等特殊情况，配送时间将会有适当调整，请您给予谅解！请留意商城订单的状态，当订单状态为已经送达时才可以提货。");
			childs4Qure4.add(chiMap4);
			childs.add(childs4Qure4);
		}else if("otherQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "为保障您的合法权益，请您在签收前，务必确认以下信息：01、收件人姓名是否是您本人,联系电话是否您本人电话；02、查看连e生活社区商城发货单，核对商品品牌、型号、数量等内容是否与您下单时完全一致；03、商品是否存在任何异常（例如变形、损坏、渗漏等）。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "如果您在验货后未发现异常，即可签收。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "如果您在验货后发现有异常，请向自提点工作人员指出，您可现场拒绝签收整个包裹，也可以先对包裹做签收，再针对存在异常的商品做退换货处理，具体说明请参见退换货政策。生鲜冷冻食品除有质量问题外，无法办理拒绝签收。温馨提示：连e生活社区商城退货政策完全依据国家法律而制定，请您在购买商品时查看商品说明中的退换货标识，避免因退换货给您生活带来不便。");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
		}else if("refuQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "01、依据《中华人民共和国产品质量法》、《中华人民共和国消费者权益保护法》等法律法规，连e生活承诺对已销售的存在质量问题的商品办理退换货；\u00a002、非食品类商品，连e生活承诺可为您提供7天无理由退换货服务；若是由非质量问题引起的退换货，须确保商品及包装保持出售时原状，且配件、赠品齐全，不影响二次销售；内衣等贴身衣物、美容洗护类、打印耗材、液态类产品、根据顾客要求定制或加工过的商品、特殊标注非质量问题不接受退换货的商品不支持7天无理由退换货，如此类产品出现质量问题，需提供相关质检报告，与自提点工作人员联系退换货。03、水果、蔬菜、水产、肉类等生鲜易腐食品，请您在签收前检查商品的品质，此类商品非质量问题不可拒签。04、除生鲜易腐食品外，其他食品仅支持质量问题退换货，不支持无理由退换货，一经签收非质量问题不予以退换货；若签收后24小时内您发现验货时无法发现的质量问题，请与自提点工作人员联系，并提交相关食品检验部门的质检证明，我们将竭诚为您服务；05、为保障您的权益，请您在提货时，与自提点工作人员当面核对商品的种类、数量、规格、赠品、金额等是否与您的订单一致，商品是否存在破损、渗漏等情况，确认无误后再进行签收；签收后，连e生活不再为验货时即可发现的问题承担售后责任。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "01、任何非连e生活出售的商品；02、换货商品只能针对同一商品、同一价位的更换，不支持商品间换货及差价换货；03、任何已使用过的商品，有质量问题的除外；\u00a004、任何因您个人原因导致超过保质期的商品；\u00a005、未经授权的误用、疏忽、滥用、事故、改动、不正确的使用方法所造成的商品质量问题，或撕毁、涂改标贴、防伪标记的商品不予退换货；\u00a006、任何因非正常使用及保管导致出现质量问题的商品。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "01、如赠品出现质量问题，可以进行换货，不可退货；02、退换货可为整个订单，也可为订单中的部分商品；03、商品图片仅供参照，一切以实物为准。因拍摄灯光及不同显示器等问题造成的色差不属于质量问题");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
			List<Map<String, Object>> childs4Qure4 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap4 = new HashMap<String, Object>();
			chiMap4.put("answer", "发生退换货时，退、换货运费由责任方承担。因商品质量问题（非人为损坏）产生的退、换货由连e生活承担运费");
			childs4Qure4.add(chiMap4);
			childs.add(childs4Qure4);
		}else if("refuInfoQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "01．线上发出退款申请：我的-》我的订单-》商城-》已付款-》点击选择要退款的产品-》申请退款-》退款中02.线下退货：如产品已经签收，将货品送至提货时的自提点，提供产品订单号及用户信息，经工作人员核实无误后安排退货.03.确认退款：商户确认无误后，退货状态更新至“退款成功“，钱款根据银行到账时间退至原账户。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "将产品送至原提货自提点，提供产品订单号及用户信息，经自提点工作人员核实无误后，安排换货，商家确认货品送至自提点后，自提点工作人员电话通知会员至自提点提走货品。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
		}else if("refuMsgQure".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "若您在连e生活已支付订单中申请退款，我们将在退货商品入库后根据您原订单的支付方式将退款按原路退回。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "若您对收到的商品不满意，进行了拒收，同样需要在线发出退款申请，按照退货流程进行退款。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			// Stored as one plain string with no separators between its parts, so any line breaks
			// seen on screen come from the view that shows it.
			chiMap3.put("answer", "账户余额和壹卡支付:1个工作日银行卡支付:3~10个工作日。支付宝、微信支付等支付:1~3个工作日。温馨提示：退款处理周期仅供参考，具体到账时间以银行、支付机构的通知为准。");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
		}else if("otherMore".equals(qureTag)){
			List<Map<String, Object>> childs4Qure1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap1 = new HashMap<String, Object>();
			chiMap1.put("answer", "连e生活支持iPhone（系统版本5.1及以上）手机和Android（系统版本4.0及以上）主流品牌手机，您可以通过appstore、各大手机应用市场搜索”连e生活”下载，或扫描连e生活二维码下载。");
			childs4Qure1.add(chiMap1);
			childs.add(childs4Qure1);
			List<Map<String, Object>> childs4Qure2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap2 = new HashMap<String, Object>();
			chiMap2.put("answer", "在登录状态下，点击更多-》账户头像右侧箭头-》账户信息-》实名认证-》立即认证。实名认证通过绑定银行卡方式完成认证，实名认证后不能修改姓名与证件号。");
			childs4Qure2.add(chiMap2);
			childs.add(childs4Qure2);
			List<Map<String, Object>> childs4Qure3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap3 = new HashMap<String, Object>();
			chiMap3.put("answer", "用户登录连e生活后，点击资产-》我的银行卡界面进行银行卡的绑定和解绑。");
			childs4Qure3.add(chiMap3);
			childs.add(childs4Qure3);
			List<Map<String, Object>> childs4Qure4 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap4 = new HashMap<String, Object>();
			chiMap4.put("answer", "建议您到所持有的银行卡的任意一家银行网点核实下自己所留的银行端信息和连e生活上信息是否一致，绑定要求银行卡信息、身份证信息和电话号码与银行端一致。");
			childs4Qure4.add(chiMap4);
			childs.add(childs4Qure4);
			List<Map<String, Object>> childs4Qure5 = new ArrayList<Map<String, Object>>();
			Map<String, Object> chiMap5 = new HashMap<String, Object>();
			chiMap5.put("answer", "1.退款规则1）支持电子券未验证有效期内随时退款（特殊产品提示不可退款产品除外）2）支持电子券未验证且已过期退款（产品提示不可退款产品除外）3）支持电子券已验证但商户无法提供服务的退款4）支持支付成功但购买不成功的订单退款2.退款流程自助退款：在我的账户内选择想要退款的订单，点击“申请退款”，进入审核流程，确认无误后，3-10个工作日成功退款，退款成功后，钱款根据银行规定自动到账。");
			childs4Qure5.add(chiMap5);
			childs.add(childs4Qure5);
		}
		// Returns the field itself; for tags that match no branch the list is returned unchanged,
		// empty if nothing was added before.
		return childs;
	}

}

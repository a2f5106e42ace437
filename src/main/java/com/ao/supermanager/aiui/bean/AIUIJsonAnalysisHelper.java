/*
 * Turns raw JSON strings from the voice service into bean graphs. getAIUIPostProcessResult reads
 * the optional intent section and the optional reply section into one AIUIRes.
 * getVoiceHistoryRecordList flattens history records into alternating question/answer
 * DialogueBeans for DialogueRecordAdapter. Both methods catch JSONException and return whatever
 * they had built before the failure, so callers must expect partly filled or empty results.
 */
package com.ao.supermanager.aiui.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUIJsonAnalysisHelper {

    /**
     * 获取服务器返回的最终结果
     */
    public static AIUIRes getAIUIPostProcessResult(String result) {
        //返回结果对象
        AIUIRes aiuiRes = new AIUIRes();
        //解析AIUIIntentBean对象和AIUIContent对象

        try {
            // A string that is not a JSON object throws here, and the catch below then returns an
            // AIUIRes whose intent and content are both null.
            JSONObject resultJsonObject = new JSONObject(result);
            if (resultJsonObject.has("intent")) {
                JSONObject intentJsonObject = resultJsonObject.optJSONObject("intent");
                // An intent without a text key is skipped entirely, leaving aiuiIntentBean null
                // even if other intent fields exist.
                if (intentJsonObject.has("text")) {
                    //解析单个语义结果
                    AIUIIntentBean aiuiIntentBean = new AIUIIntentBean();
                    //诱因分析
                    aiuiIntentBean.setIntentType(intentJsonObject.optString("intentType"));
                    //语义类型分析
                    aiuiIntentBean.setCategory(intentJsonObject.optString("category"));
                    //语义分析结果返回码
                    aiuiIntentBean.setRc(intentJsonObject.optInt("rc"));
                    //语义类型
                    aiuiIntentBean.setSemanticType(intentJsonObject.optInt("semanticType"));
                    //服务类型
                    aiuiIntentBean.setService(intentJsonObject.optString("service"));
                    //句子id标识
                    aiuiIntentBean.setSid(intentJsonObject.optString("sid"));
                    //语义识别后的文本
                    aiuiIntentBean.setText(intentJsonObject.optString("text"));
                    //会话id或消息id
                    aiuiIntentBean.setUuid(intentJsonObject.optString("uuid"));
                    //数据提供者
                    aiuiIntentBean.setVendor(intentJsonObject.optString("vendor"));
                    //协议版本
                    aiuiIntentBean.setVersion(intentJsonObject.optString("version"));
                    //解析AIUIAnswerBean对象
                    if (intentJsonObject.has("answer")) {
                        //解析answer节点
                        AIUIAnswerBean aiuiAnswerBean = new AIUIAnswerBean();
                        // getJSONObject throws when answer is not an object; this aborts the rest
                        // of the parse before the intent bean is stored, so both the intent and
                        // the content are lost.
                        JSONObject answerJsonObject = intentJsonObject.getJSONObject("answer");
                        aiuiAnswerBean.setText(answerJsonObject.optString("text"));
                        aiuiAnswerBean.setType(answerJsonObject.optString("type"));
                        aiuiIntentBean.setAnswerBean(aiuiAnswerBean);
                    }

                    //解析AIUISemanticBean集合
                    if (intentJsonObject.has("semantic")) {
                        //解析semantic的属性值
                        List<AIUISemanticBean> list = new ArrayList<>();
                        JSONArray semanticJsonObjectArray = intentJsonObject.optJSONArray("semantic");
                        // Each semantic entry becomes one AIUISemanticBean holding its intent name
                        // and its slot list.
                        for (int i = 0; i < semanticJsonObjectArray.length(); i++) {
                            AIUISemanticBean semanticBean = new AIUISemanticBean();
                            //语义意图
                            semanticBean.setIntent(semanticJsonObjectArray.getJSONObject(i).optString("intent"));
                            //解析AIUISlotsBean集合
                            JSONArray slotsJsonObjectArray = semanticJsonObjectArray.getJSONObject(i).optJSONArray("slots");
                            List<AIUISlotsBean> slotsBeanList = new ArrayList<>();
                            // The null test in the loop condition turns a missing or non-array
                            // slots value into an empty slot list instead of an exception.
                            for (int j = 0; slotsJsonObjectArray != null && j < slotsJsonObjectArray.length(); j++) {
                                //构建AIUISlotsBean实体类
                                AIUISlotsBean aiuiSlotsBean = new AIUISlotsBean();
                                //语义槽名
                                aiuiSlotsBean.setName(slotsJsonObjectArray.getJSONObject(j).optString("name"));
                                //语义槽值
                                aiuiSlotsBean.setValue(slotsJsonObjectArray.getJSONObject(j).optString("value"));
                                //语义规范值
                                aiuiSlotsBean.setNormValue(slotsJsonObjectArray.getJSONObject(j).optString("normValue"));
                                //添加到集合
                                slotsBeanList.add(aiuiSlotsBean);
                            }
                            semanticBean.setSlotsBeanList(slotsBeanList);
                            list.add(semanticBean);
                        }
                    }
                    //设置结果对象
                    aiuiRes.setAiuiIntentBean(aiuiIntentBean);
                }
            }
            // The reply section is checked independently of intent, so a result can carry an
            // intent only, content only, both or neither.
            if (resultJsonObject.has("currentAnswer")) {
                //解析AIUIContent对象
                AIUIContent aiuiContent = new AIUIContent();
                //设置上下文id
                aiuiContent.setContextId(resultJsonObject.optString("contextId"));
                //设置指令结果回码
                aiuiContent.setAnswerCode(resultJsonObject.optString("answerCode"));
                //设置是否过滤
                aiuiContent.setIsNoise(resultJsonObject.optString("isNoise"));
                //设置当前指令回复的语音文本
                aiuiContent.setCurrentAnswer(resultJsonObject.optString("currentAnswer"));
                //设置音量
                aiuiContent.setQuiteVoice(resultJsonObject.optString("quiteVoice"));
                //设置是否联想播放
                aiuiContent.setIsVoicePlay(resultJsonObject.optString("isVoicePlay"));
                //设置智能推荐设备信息卡片
                if (resultJsonObject.has("cardInfoList")) {
                    // getJSONArray throws if cardInfoList is not an array; by then any intent bean
                    // is already stored, so the result keeps its intent but has null content.
                    JSONArray deviceInfoJsonArray = resultJsonObject.getJSONArray("cardInfoList");
                    List<AIUIDeviceBean> deviceBeans = new ArrayList<>();
                    for (int i = 0; i < deviceInfoJsonArray.length(); i++) {
                        //创建AIUIDeviceBean对象
                        AIUIDeviceBean deviceBean = new AIUIDeviceBean();
                        deviceBean.setDeviceId(deviceInfoJsonArray.getJSONObject(i).optString("deviceId"));
                        deviceBean.setProductType(deviceInfoJsonArray.getJSONObject(i).optString("productType"));
                        deviceBean.setDeviceName(deviceInfoJsonArray.getJSONObject(i).optString("deviceName"));
                        // The server key appJumpUrl is stored in the bean's jumpUrl field.
                        deviceBean.setJumpUrl(deviceInfoJsonArray.getJSONObject(i).optString("appJumpUrl"));
                        deviceBean.setProductImageUrl(deviceInfoJsonArray.getJSONObject(i).optString("productImageUrl"));
                        deviceBean.setRoomName(deviceInfoJsonArray.getJSONObject(i).optString("roomName"));
                        deviceBeans.add(deviceBean);
                    }
                    //设置推荐设备列表
                    aiuiContent.setAiuiDeviceBeanList(deviceBeans);
                }

                //最后设置返回结果对象
                aiuiRes.setAiuiContent(aiuiContent);
            }

        } catch (JSONException e) {
            // The exception is only logged, and the partly filled aiuiRes is still returned below.
            e.printStackTrace();
        }
        return aiuiRes;
    }

    /**
     * 手机录音历史记录
     */
    public static AIUIRecordRes getVoiceHistoryRecordList(String str) {
        //创建返回结果对象
        AIUIRecordRes recordRes = new AIUIRecordRes();
        try {
            // success defaults to false and msg to an empty string when their keys are absent, and
            // both are set before data is read, so they survive a later parse failure.
            JSONObject jsonObject = new JSONObject(str);
            recordRes.setSuccess(jsonObject.optBoolean("success"));
            recordRes.setMsg(jsonObject.optString("msg"));
            if (jsonObject.has("data")) {
                //拿到data数组
                List<DialogueBean> dialogueBeanList = new ArrayList<>();
                JSONArray transJsonArray = jsonObject.getJSONArray("data");
                // Each record adds up to two beans in order, question first and then answer. For
                // example, records {originalText:"a",answerText:""} and
                // {originalText:"b",answerText:"c"} yield three beans: ask "a", ask "b", answer
                // "c".
                for (int i = 0; i < transJsonArray.length(); i++) {
                    // The question bean is added whenever the originalText key exists, even if its
                    // value is empty.
                    if (transJsonArray.getJSONObject(i).has("originalText")) {
                        DialogueBean dialogueBean = new DialogueBean();
                        dialogueBean.setVoiceLogId(transJsonArray.getJSONObject(i).optString("voiceLogId"));
                        dialogueBean.setCreateTime(transJsonArray.getJSONObject(i).optString("createTime"));
                        dialogueBean.setText(transJsonArray.getJSONObject(i).optString("originalText"));
                        dialogueBean.setType(0);
                        dialogueBeanList.add(dialogueBean);
                    }
                    // The answer bean needs the key and also a non-empty value, so replies with
                    // blank text are dropped.
                    if (transJsonArray.getJSONObject(i).has("answerText")
                            && !"".equals(transJsonArray.getJSONObject(i).optString("answerText"))) {
                        DialogueBean dialogueBean = new DialogueBean();
                        dialogueBean.setVoiceLogId(transJsonArray.getJSONObject(i).optString("voiceLogId"));
                        dialogueBean.setCreateTime(transJsonArray.getJSONObject(i).optString("createTime"));
                        dialogueBean.setText(transJsonArray.getJSONObject(i).optString("answerText"));
                        dialogueBean.setType(1);
                        dialogueBeanList.add(dialogueBean);
                    }
                }

                // The list is attached only after every record parses; if any element of data is
                // not an object, the exception skips this line and the list stays unset.
                recordRes.setDialogueBeanList(dialogueBeanList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recordRes;
    }
}

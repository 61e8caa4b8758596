package com.brinera.sqr.securedspf;

/**                
 * The SplitError is thrown when the Split class encounters and error   
 * and cannot continue.                                               
 */                                                                      
final                                                        
class SplitError extends Error                                         
{
	/**                                                                   
     * Constructs an {@code SplitError} with the specified detail message 
     *                                                                    
     * @param s the detail message                                        
     */                                                                   
    SplitError (String s) {                                                            
        super (s);                              // and call To Error(String)          
    }                                                                     
                                                                          
    /**                                                                   
     * Constructs an {@code SplitError} with the specified cause and no detail    
     * message.                                                           
     *                                                                    
     * @param cause the cause (which is saved for later retrieval by the  
     *         {@link Throwable#getCause()} method). (A {@code null} value  
     *         is permitted, and indicates that the cause is nonexistent   
     *         or unknown.)                                               
     */                                                                   
    SplitError (Throwable cause) {                                                         
        super (cause);                          // and call To Error(Throwable)          
    }                                                                     
                                                                          
    /**                                                                   
     * Constructs an {@code SplitError} with the specified detail message  
     * and cause.                                                         
     *                                                                    
     * <p> Note that the detail message associated with {@code cause} is 
     * <i>not</i> automatically incorporated into this error's detail        
     * message.                                                           
     *                                                                    
     * @param s     the detail message                                    
     * @param cause the cause (which is saved for later retrieval by the  
     *         {@link Throwable#getCause()} method). (A {@code null} value  
     *         is permitted, and indicates that the cause is nonexistent   
     *         or unknown.)                                               
     */                                                                   
    SplitError (String s, Throwable cause) {                                           
        super (s, cause);                       // and call To Error(String, Throwable)          
    }                                                                     
                                                                      
}
